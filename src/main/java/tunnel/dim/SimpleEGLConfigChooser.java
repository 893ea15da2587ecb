/*
 * Asks EGL for a single config that matches fixed colour, depth and API attributes, and fails when
 * none does.
 */
package tunnel.dim;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first config with RGB 565 and a 16 bit depth buffer, renderable by OpenGL ES 2 when
 * the context asks for client version 2.
 */
class SimpleEGLConfigChooser implements EGLConfigChooser {
	private final int clientVersion;

	SimpleEGLConfigChooser(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attributes = {
				EGL10.EGL_RED_SIZE, 5,
				EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, clientVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// count[0] is 0 when no config matches, even if the call succeeds. The exception then ends
		// GLThread's run through its finally block.
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
			throw new IllegalStateException("No EGL config matches");
		}
		return configs[0];
	}
}
