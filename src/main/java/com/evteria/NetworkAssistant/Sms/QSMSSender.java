/*
 * Sends one SMS through the default SmsManager and reports the outcome later. send registers an
 * inner SmsReceiver for a private action and attaches a broadcast PendingIntent carrying that
 * action as the sent intent. When the radio layer fires that intent, the receiver maps the result
 * code to a byte for the SmsCallback (1 for success, 2 for failure), unregisters itself, clears
 * the sender's reference and shows a toast.
 */
package com.evteria.NetworkAssistant.Sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

public class QSMSSender
{
	private SmsReceiver smsReceiver;
	private SmsCallback smsCallback;

	public QSMSSender(SmsCallback callback) {
		this.smsCallback = callback;
	}

	/** Sends text to number; how it ended reaches the callback through SmsReceiver. */
	public void send(Context context, String number, String text) {
		// Only one receiver is kept, so a new send drops the previous one and the result of an
		// earlier, still pending message no longer reaches the callback.
		if (smsReceiver != null)
		{
			context.unregisterReceiver(smsReceiver);
		}
		smsReceiver = new SmsReceiver();
		smsReceiver.sender = this;
		context.registerReceiver(smsReceiver, new IntentFilter("com.evteria.NetworkAssistant.Sms.send"));
		// setPackage keeps this broadcast within the app's own receivers, which lets the receiver
		// registered above pick it up.
		Intent sent = new Intent("com.evteria.NetworkAssistant.Sms.send").setPackage(context.getPackageName());
		SmsManager.getDefault().sendTextMessage(number, null, text,
				PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
	}
	
	
	public class SmsReceiver extends BroadcastReceiver{
		
		QSMSSender sender;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	      // SmsManager sets this code: Activity.RESULT_OK (-1) on success, and the RESULT_ERROR
	      // codes 1 to 4 or other values on failure.
	      int resultCode = this.getResultCode();
	      if (action.equals("com.evteria.NetworkAssistant.Sms.send"))
			{
				int i = resultCode;
				switch (i)
				{
				case -1:
					if (sender.smsCallback != null)
					{
						sender.smsCallback.onResult((byte) 1);
					}
					if (sender.smsReceiver != null)
					{
						context.unregisterReceiver(sender.smsReceiver);
						sender.smsReceiver = null;
					}
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
					break;
				case 1:	
				case 2:
				case 3:
				case 4:
				default:
					if (sender.smsCallback != null)
					{
						sender.smsCallback.onResult((byte) 2);
					}
					if (sender.smsReceiver != null)
					{
						context.unregisterReceiver(sender.smsReceiver);
						sender.smsReceiver = null;
					}
					Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
					
					break;
				}
			}
			
		}

	}

}
