package tunnel.dim;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Pick the config on the same display later used for the contexts and surfaces built from it.
 */
interface EGLConfigChooser {
	    /**
	     *
	     * Choose a configuration from the list. Implementors typically
	     * implement this method by calling
	     * {@link EGL10#eglChooseConfig} and iterating through the results.
	     * @param egl the EGL10 for the current display.
	     * @param display the current display.
	     * @return the chosen configuration.
	     */
	    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
	}
