/*
 * Shows a long Toast for each calibration result code that TrafficCalibrator sends.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

/**
 * 用于校准流量处理,显示校准结果
 */

final class CalibrationHandler extends Handler {

	final TrafficCalibrator caller;
	private final Context context;
	
	/**
	 * The looper decides which thread shows the toasts; TrafficCalibrator passes the main looper,
	 * so they appear on the UI thread.
	 */
	CalibrationHandler(final TrafficCalibrator caller,Looper looper,Context context){
		super(looper);
		this.caller = caller;
		this.context = context;
	}
	
	/**
	 * dispatchMessage is overridden directly, so every message goes straight to the code checks
	 * below.
	 */
	@Override
	public final void dispatchMessage(final Message msg)
	{
		int what = msg.what;
		// 8889 warns about the plan, 99999 reports failure, and any other code, including 1111,
		// shows success.
		if(what == 8889){
			Toast.makeText(context, R.string.variant_change, Toast.LENGTH_LONG).show();
		}else if(what == 99999){
			Toast.makeText(context, "校准已用流量失败", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, "已成功校准已用流量", Toast.LENGTH_LONG).show();
		}
	}


}
