/*
 * Forwards each GLSurfaceView renderer callback to the ThreeDVisual given at construction, passing
 * the GL handle and arguments through unchanged. A null visual turns every callback into a no-op,
 * so nothing is drawn.
 */
package tunnel.dim;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AstralRenderer implements GLSurfaceView.Renderer {
	ThreeDVisual currentVisual;
	public AstralRenderer(ThreeDVisual _currentVisual) {
		currentVisual=_currentVisual;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		if(currentVisual!=null) {
			currentVisual.drawVisual(gl);
		}
		
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if(currentVisual!=null) {
			currentVisual.surfaceChanged(gl, width, height);
		}
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(currentVisual!=null) {
			currentVisual.surfaceCreated(gl, config);
		}
		
	}
}
