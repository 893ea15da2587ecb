/*
 * Host stand-in, used only by the tests and the start: a GPU that does nothing, handed out by the
 * stand-in EGLContext.getEGL(). Its display initializes, its configs report what eglChooseConfig
 * asked for, contexts give a GL10 whose calls do nothing, window surfaces are created (unless a
 * test makes them fail, as for a window that is gone) and swaps succeed and are counted.
 */
package hoststubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public final class NoOpEgl {
    /** Buffers swapped since the last reset. */
    public static final AtomicInteger swaps = new AtomicInteger();
    /** While set, eglCreateWindowSurface throws as EGL does for an invalid native window. */
    public static volatile boolean windowSurfacesFail;

    private NoOpEgl() {
    }

    public static EGL create() {
        return (EGL10) Proxy.newProxyInstance(NoOpEgl.class.getClassLoader(), new Class<?>[] {EGL10.class}, new Handler());
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            // This is the default answer of the no-op GL and EGL calls. Booleans come back true,
            // so every EGL call that has no case below reports success, even for handles a real
            // EGL would reject.
            return true;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private static final class Handler implements InvocationHandler {
        private final EGLDisplay display = new EGLDisplay() { };
        private final EGLConfig config = new EGLConfig() { };
        private final Map<Integer, Integer> chosen = new HashMap<>();
        private final GL gl = (GL) Proxy.newProxyInstance(NoOpEgl.class.getClassLoader(),
                new Class<?>[] {GL.class, GL10.class}, (proxy, method, args) -> defaultValue(method.getReturnType()));

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "eglGetDisplay":
                case "eglGetCurrentDisplay":
                    return display;
                case "eglChooseConfig": {
                    // Unlike EGL, every request matches. One config is always reported, and
                    // eglGetConfigAttrib then echoes back each value that was asked for, or 0 for
                    // any other attribute.
                    int[] attributes = (int[]) args[1];
                    for (int i = 0; attributes != null && i + 1 < attributes.length
                            && attributes[i] != EGL10.EGL_NONE; i += 2) {
                        chosen.put(attributes[i], attributes[i + 1]);
                    }
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0) {
                        configs[0] = config;
                    }
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                case "eglGetConfigAttrib": {
                    Integer value = chosen.get((Integer) args[2]);
                    ((int[]) args[3])[0] = value == null ? 0 : value;
                    return true;
                }
                case "eglCreateContext":
                    return new EGLContext() {
                        @Override
                        public GL getGL() {
                            return gl;
                        }
                    };
                case "eglCreateWindowSurface":
                    if (windowSurfacesFail) {
                        throw new IllegalArgumentException("the native window is not valid");
                    }
                    return new EGLSurface() { };
                case "eglCreatePbufferSurface":
                    return new EGLSurface() { };
                case "eglSwapBuffers":
                    swaps.incrementAndGet();
                    return true;
                case "eglGetError":
                    // This is always success, even after a call that would fail on a real GPU.
                    return EGL10.EGL_SUCCESS;
                case "eglQueryString":
                    return "";
                default:
                    return defaultValue(method.getReturnType());
            }
        }
    }
}
