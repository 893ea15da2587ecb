/*
 * Defines the life cycle a visual implements: initialize, the GL surface callbacks, drawVisual for
 * each frame and garbageCollect, plus an optional gyroscope handler.
 */
package tunnel.dim;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A visual that AstralRenderer draws: it gets the GL callbacks, times each frame with
 * loopStartTime and loopEndTime, and pads it to loopDelay ms, which the speed setting sets.
 */
public abstract class ThreeDVisual {
	Context context;
	boolean inited;
	long loopStartTime;
	long loopEndTime;
	int loopTime;
	/**
	 * Static, so one speed setting applies to every visual.
	 */
	static int loopDelay = 30;
	SensorHandler sensorHandler;

	public abstract void initialize(String message);

	public abstract void surfaceChanged(GL10 gl, int width, int height);

	public abstract void drawVisual(GL10 gl);

	public abstract void surfaceCreated(GL10 gl, EGLConfig config);

	public abstract void garbageCollect();

	public void setSensorHandler(SensorHandler sensorHandler) {
		this.sensorHandler = sensorHandler;
	}
}
