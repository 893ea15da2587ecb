package tunnel.dim;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                EGLConfig config, Object nativeWindow) {
            // Thrown errors are swallowed and the call blocks until EGL yields a surface; an
            // interrupt, as when the GL thread is asked to exit, ends it with null.
            EGLSurface result = null;
            // retry every 10 ms until the window surface is created
            while (result==null) {
                try {
                    result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                } catch (Throwable t ) {
                	
            	}
                if (result==null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    	Thread.currentThread().interrupt();
                    	return null;
                    }
                }
            }
            return result;
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display,
                EGLSurface surface) {
            	// Use the display the surface was created on.
            	egl.eglDestroySurface(display, surface);
        }
    }
