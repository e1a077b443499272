/*
 * Listens to the accelerometer and keeps the latest x-axis reading for the game loop to poll. The
 * constructor registers at once, and the caller must pair onPause with onResume so the listener is
 * not left registered.
 */
package sk.minotra.gigajump;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import inlogic.android.app.InlogicMidletActivity;

/** The phone's tilt: the accelerometer's last x value, 0 where there is no sensor. */
public class Accelerometer implements SensorEventListener {

	private final SensorManager sensorManager;
	private final Sensor sensor;
	/**
	 * Sensor callbacks write this and the game thread reads it, so volatile makes the latest value
	 * visible.
	 */
	private volatile float x;

	public Accelerometer() {
		sensorManager = (SensorManager) InlogicMidletActivity.DEFAULT_ACTIVITY.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Registration is skipped without a sensor, so x stays 0.
		onResume();
	}

	public float getX() {
		return x;
	}

	public void onPause() {
		sensorManager.unregisterListener(this);
	}

	public void onResume() {
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		x = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
