/*
 * Host stand-in, used only by the tests and the start: GLSurfaceView's EglHelper asks the EGL
 * context for its GL, which Robolectric's sandbox can't link (it has its own copy of the GL
 * interface, while EGLContext is the host's). This hands GLSurfaceView's thread a GL10 whose calls
 * do nothing; the rest of EglHelper runs on the stand-in EGLContext's no-op GPU.
 */
package hoststubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    @Implementation
    protected GL createGL() {
        // This builds a fresh no-op GL on each call, instead of taking the context's GL and
        // wrapping it as Android's EglHelper does.
        return (GL) Proxy.newProxyInstance(ShadowEglHelper.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class},
                (proxy, method, args) -> NoOpEgl.defaultValue(method.getReturnType()));
    }
}
