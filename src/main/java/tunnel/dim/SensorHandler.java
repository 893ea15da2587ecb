/*
 * Registers itself for the gyroscope at game rate and copies each event's three axis values into
 * rotation for other code to read. The registered flag keeps register and unregister calls
 * balanced, so either may be called repeatedly.
 */
package tunnel.dim;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the gyroscope, when the device has one, and keeps its latest reading (rad/s around
 * x, y and z).
 */
public class SensorHandler implements SensorEventListener {
	private SensorManager sensorManager;
	private final Sensor gyroscope;
	private boolean registered;
	final float[] rotation = new float[3];

	public SensorHandler(PackageManager packageManager, SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		// gyroscope stays null when there is no sensor manager or no gyroscope feature, which
		// makes registration do nothing.
		gyroscope = sensorManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
				? sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
	}

	void registerSensorListeners() {
		if (gyroscope != null && !registered) {
			// registerListener returns false on failure, which leaves registered false, so a later
			// call tries again.
			registered = sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	void unRegisterSensorListeners() {
		if (registered) {
			sensorManager.unregisterListener(this);
			registered = false;
		}
	}

	/**
	 * Drops the listener and the sensor manager; the handler is not used again.
	 */
	void destroyThis() {
		unRegisterSensorListeners();
		sensorManager = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copies into the same array every time, so readers see the latest values and not a
		// snapshot.
		System.arraycopy(event.values, 0, rotation, 0, rotation.length);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
