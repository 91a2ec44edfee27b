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

	public JsBridge(Context context, AdContentView webView) {
		new AccelerometerListener(this);
		new GyroscopeListener(this);
		new OrientationListener(this);

		this.context = context;
		this.webView = webView;
		this.sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
		this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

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
		bridge.webView.loadUrl("javascript:"
				+ String.format("onSensorEvent(%d, '%s')", new Object[] {
						Integer.valueOf(type), json }));
	}

	public final void notifyBannerClickCanceled() {
		this.webView.loadUrl("javascript:onAdBannerClickCanceled()");
	}

	public final void notifyBannerClicked(int first, int second) {
		AdContentView webView = this.webView;
		String url = "javascript:"
				+ String.format("onAdBannerClicked('%d', '%d')", new Object[] {
						Integer.valueOf(first), Integer.valueOf(second) });
		webView.loadUrl(url);
	}

	public final void notifyUserConfirmed() {
		this.webView.loadUrl("javascript:onAdUserConfirmed()");
	}

}
