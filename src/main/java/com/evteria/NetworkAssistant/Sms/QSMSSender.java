package com.evteria.NetworkAssistant.Sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class QSMSSender
{
	private SmsReceiver smsReceiver;
	private SmsCallback smsCallback;
	
	
	public class SmsReceiver extends BroadcastReceiver{
		
		QSMSSender sender;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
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
					}
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
					break;
				case 1:	
				case 2:
				case 3:
				case 4:
					if (sender.smsCallback != null)
					{
						sender.smsCallback.onResult((byte) 2);
					}
					if (sender.smsReceiver != null)
					{
						context.unregisterReceiver(sender.smsReceiver);
					}
					Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
					
					break;
				}
			}
			
		}

	}

}
