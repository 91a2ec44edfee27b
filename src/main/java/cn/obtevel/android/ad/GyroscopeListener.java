/*
 * Forwards each gyroscope reading to the owning JsBridge as a JSON event of type 4 under the name
 * "gyroscopeListener"; accuracy changes are ignored.
 */
package cn.obtevel.android.ad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class GyroscopeListener
    implements SensorEventListener
{

    GyroscopeListener(JsBridge jsbridge)
    {
        owner = jsbridge;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        try
        {
            // Exceptions from building or dispatching the event are dropped, so a failed reading
            // is simply skipped.
            JsBridge.dispatchSensorEvent(owner, 4, JsBridge.buildSensorJson("gyroscopeListener", sensorevent.values));
        }
        catch(Exception exception) { }
    }

    private JsBridge owner;
}
