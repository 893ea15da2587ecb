/*
 * Host stand-in, used only by the tests and the start (it comes first on their class path):
 * Android's EGLContext builds EGLImpl, whose natives Robolectric lacks, and javax classes can't be
 * shadowed. getEGL() here hands out hoststubs.NoOpEgl, a GPU that does nothing.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = hoststubs.NoOpEgl.create();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
