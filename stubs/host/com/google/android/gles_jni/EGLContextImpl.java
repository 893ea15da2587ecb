/*
 * Host stand-in, used only by the tests and the start (it comes first on their class path):
 * EGL10.EGL_NO_CONTEXT is one of these, and Android's builds GLImpl, whose natives Robolectric
 * lacks. This one holds no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        // This gives null, where Android's EGLContextImpl builds a GLImpl.
        return null;
    }
}
