/*
 * Forwards each orientation sensor reading to the bridge's page as event type 3, under the JSON
 * key orientationListener.
 */
package cn.obtevel.android.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/*****************************************************
 * Orientation sensor event listener, dispatches sensor
 * events to the web view.
 *****************************************************/

final class OrientationListener implements SensorEventListener{

	private JsBridge bridge;
	
	OrientationListener(JsBridge bridge){
		this.bridge = bridge;
	}
	
	/**
	 * Noop.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy){
		//Noop.
	}

	@Override
	public final void onSensorChanged(SensorEvent event){
		// Any failure while building or dispatching the event is silently dropped, so it never
		// reaches the sensor framework.
		try {
			JsBridge.dispatchSensorEvent(bridge, 3, JsBridge.buildSensorJson("orientationListener", event.values));
		}catch(Exception e){

		}
	}

}
