/*
 * Bridges the device to an ad web view. It owns one listener each for the accelerometer, gyroscope
 * and orientation sensors and registers or unregisters them together. It pushes their readings,
 * plus banner click and confirmation events, into the page by loading javascript: URLs that call
 * page-side functions.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes sensor and banner events to the web view's javascript.
 */

public final class JsBridge {

	private Context context = null;
	private AdContentView webView = null;
	private SensorManager sensorManager = null;
	private AccelerometerListener accelerometerListener = null;
	private GyroscopeListener gyroscopeListener = null;
	private OrientationListener orientationListener = null;

	public JsBridge(Context context, AdContentView webView) {
		accelerometerListener = new AccelerometerListener(this);
		gyroscopeListener = new GyroscopeListener(this);
		orientationListener = new OrientationListener(this);

		this.context = context;
		this.webView = webView;
		this.sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/** The sensors feed the page only while its window shows. */
	protected final void listenSensors(boolean on) {
		if (!on) {
			this.sensorManager.unregisterListener(accelerometerListener);
			this.sensorManager.unregisterListener(gyroscopeListener);
			this.sensorManager.unregisterListener(orientationListener);
			return;
		}
		// Each listener gets the default sensor of its type at normal rate; a later call with
		// false removes all three.
		this.sensorManager.registerListener(accelerometerListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		this.sensorManager.registerListener(gyroscopeListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
				SensorManager.SENSOR_DELAY_NORMAL);
		this.sensorManager.registerListener(orientationListener,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Builds JSON with the name as key and an object of x, y and z taken from values[0], values[1]
	 * and values[2]. For example, name "a" with {1, 2, 3} maps "a" to x=1, y=2, z=3. values must
	 * hold at least three entries.
	 */
	protected static String buildSensorJson(String name, float[] values)
			throws JSONException {
		JSONObject jobj = new JSONObject();

		JSONObject jobjE = new JSONObject();
		jobjE.put("z", values[2]);
		jobjE.put("y", values[1]);
		jobjE.put("x", values[0]);
		jobj.put(name, jobjE);

		return jobj.toString();
	}

	static void dispatchSensorEvent(JsBridge bridge, int type, String json) {
		// The JSON sits inside single quotes in the script, so onSensorEvent gets it as a string
		// next to the numeric type.
		bridge.webView.loadUrl("javascript:"
				+ String.format("onSensorEvent(%d, '%s')", new Object[] {
						Integer.valueOf(type), json }));
	}

	public final void notifyBannerClickCanceled() {
		this.webView.loadUrl("javascript:onAdBannerClickCanceled()");
	}

	public final void notifyBannerClicked(int first, int second) {
		AdContentView webView = this.webView;
		// Both ints are formatted as quoted strings, e.g. (10, 20) gives onAdBannerClicked('10',
		// '20').
		String url = "javascript:"
				+ String.format("onAdBannerClicked('%d', '%d')", new Object[] {
						Integer.valueOf(first), Integer.valueOf(second) });
		webView.loadUrl(url);
	}

	public final void notifyUserConfirmed() {
		this.webView.loadUrl("javascript:onAdUserConfirmed()");
	}

}
