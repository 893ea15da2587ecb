/*
 * Implements the context factory by calling EGL directly. Each new context shares with no other
 * context, and destroying one hands it straight back to the display.
 */
package tunnel.dim;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
	 * An EGL context factory that requests the given client version,
	 * or the default context when the version is 0.
	 */
	class DefaultContextFactory implements EGLContextFactory {
	    private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	    @Override
	    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config, int glVersion) {
	        // The list pairs the client-version attribute with the requested value and ends with
	        // EGL_NONE. It is passed only for a nonzero version, so 2 asks for an ES 2 context.
	        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, glVersion,
	                             EGL10.EGL_NONE };

	        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
	                (glVersion == 0) ? null :
	                		attrib_list);
	    }
	    @Override
	    public void destroyContext(EGL10 egl, EGLDisplay display,
	            EGLContext context) {
	        egl.eglDestroyContext(display, context);
	    }
	}
