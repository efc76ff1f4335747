package com.galrazo.cn.discover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake of the phone from the accelerometer and tells its callback. It listens from its
 * creation until stop(); start() listens again.
 */
public class ShakeListener implements SensorEventListener {

	/** A shake is a change of acceleration this fast (in m/s^2 per 100 ms, over the three axes). */
	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPDATE_INTERVAL_MS = 70;

	private final Context context;
	private SensorManager sensorManager;
	private ShakeDetectCallback callback;
	private long lastUpdate;
	private float lastX;
	private float lastY;
	private float lastZ;

	public interface ShakeDetectCallback {
		void onShake();
	}

	public ShakeListener(Context context) {
		this.context = context;
		// Listening starts in the constructor, so a new ShakeListener already holds the sensor
		// until stop() is called.
		start();
	}

	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(ShakeDetectCallback callback) {
		this.callback = callback;
	}

	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdate;
		// Samples closer than 70 ms apart are skipped, so interval is at least 70 and the division
		// below never divides by zero.
		if (interval < UPDATE_INTERVAL_MS) {
			return;
		}
		lastUpdate = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The first event compares against zeros over a very long interval, so its speed is near
		// 0. A change of 21 over 70 ms gives 21 / 70 * 10000 = 3000, just a shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
		// With no callback set, shakes are measured but not reported.
		if (speed >= SPEED_THRESHOLD && callback != null) {
			callback.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
