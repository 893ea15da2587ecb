package tunnel.dim;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//represents one visual element (or group) which knows how to draw itself
public interface Drawer {

	void drawLT(GL10 unused);
	/**
	 * Same parameters as the matching GLSurfaceView.Renderer callbacks.
	 */
	void onSurfaceChanged(GL10 unused, int width, int height);
	void onSurfaceCreated(GL10 unused, EGLConfig config);
	void initialize();
}
