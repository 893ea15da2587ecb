/*
 * Declares the pair of calls used to create an EGL context for a given client version and later
 * destroy it.
 */
package tunnel.dim;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {
	    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, int version);
	    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
	}
