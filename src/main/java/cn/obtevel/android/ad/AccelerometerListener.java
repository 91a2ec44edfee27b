package cn.obtevel.android.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Forwards each accelerometer reading to JsBridge as JSON under type 1. Accuracy changes are
 * ignored.
 */
final class AccelerometerListener implements SensorEventListener {
	private JsBridge owner;

	AccelerometerListener(JsBridge jsbridge) {
		owner = jsbridge;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		try {
			JsBridge.dispatchSensorEvent(owner, 1, JsBridge.buildSensorJson("accelerometerListener", event.values));
		} catch (Exception e) {
		}
	}
}
