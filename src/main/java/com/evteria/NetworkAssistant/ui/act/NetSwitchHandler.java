/*
 * Main-thread Handler that updates the network switch layout when a network is turned on or off,
 * and toasts the change once. For 1001 and 1002, obj is an Integer item id. needsRefresh and
 * isReceiverActive work as one-shot flags. The handler clears a flag as it shows its toast, so
 * later messages only change the selection until that flag is set again.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

final class NetSwitchHandler extends Handler {

	NetSwitchHandler(ActNetSwitch actnetswitch) {
		super();
		activity = actnetswitch;
	}

	// 1000 hides the hint popup; 1002 and 1001 report a closed or opened network (1 mobile, 2 wifi).
	@Override
	public final void handleMessage(Message message) {
		if (1000 == message.what) {
			activity.switchLayout.hidePopup();
			return;
		}
		if (1002 == message.what) {
			// message.obj must be an Integer here, or the cast throws ClassCastException.
			int j = ((Integer) message.obj).intValue();
			activity.switchLayout.setItemSelected(j, false);
			if (j == 1 && activity.needsRefresh) {
				activity.needsRefresh = false;
				String s1 = activity.getResources().getString(
						R.string.net_switch_mobile_closed);
				Toast.makeText(activity, s1, 0).show();
			}
			if (j == 2 && activity.isReceiverActive) {
				activity.isReceiverActive = false;
				String s = activity.getResources().getString(
						R.string.net_switch_wifi_closed);
				Toast.makeText(activity, s, 0).show();
			}
		} else if (1001 == message.what) {
			int i = ((Integer) message.obj).intValue();
			activity.switchLayout.setItemSelected(i, true);
			if (i == 1 && activity.needsRefresh) {
				activity.needsRefresh = false;
				String s = activity.getResources().getString(
						R.string.net_switch_mobile_opened);
				Toast.makeText(activity, s, 0).show();
			}
			if (i == 2 && activity.isReceiverActive) {
				activity.isReceiverActive = false;
				String s = activity.getResources().getString(
						R.string.net_switch_wifi_opened);
				Toast.makeText(activity, s, 0).show();
				return;
			}
		}
	}

	final ActNetSwitch activity;
}
