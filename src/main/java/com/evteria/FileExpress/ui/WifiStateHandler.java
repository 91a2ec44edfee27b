/*
 * Turns network state messages into user feedback on TransferManager, then always forwards what,
 * arg1 and obj to TransferManager.access$100. On channel 0, arg1 1 shows a toast. On channel 1,
 * arg1 1 dismisses the progress dialog and shows a toast, and arg1 3 only dismisses it.
 */
package com.evteria.FileExpress.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;

final class WifiStateHandler extends Handler {

	final TransferManager page;
	
	WifiStateHandler(TransferManager page){
		this.page=page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case 1:
				page.showToast(R.string.ft_enable_wifi_disable);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (msg.arg1) {
			case 1:
				page.dismissProgress();
				page.showToast(R.string.ft_enable_wifi_ap_disable);
				break;
			case 3:
				page.dismissProgress();
				break;
			default:
				break;
			}
			break;
		case 2:
			NetworkInfo.DetailedState _state = NetworkInfo.DetailedState.CONNECTED;
			int _value = msg.arg1;
			// arg1 carries a DetailedState ordinal; only DISCONNECTED or FAILED show the
			// disconnect toast.
			if (_value != _state.ordinal()
					&& ((_value == NetworkInfo.DetailedState.DISCONNECTED
							.ordinal())
					|| (_value == NetworkInfo.DetailedState.FAILED
							.ordinal()))) {
				page.showToast(R.string.ft_enable_wifi_disconnect);
			}
			break;
		default:
			break;
		}
		TransferManager.access$100(page, msg.what, msg.arg1, msg.obj);
	}

}
