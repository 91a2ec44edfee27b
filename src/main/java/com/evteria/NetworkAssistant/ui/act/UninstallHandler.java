package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;

/**
 * Steps of ActUninstallFull: 1001 with the Integer id of a finished step (1 rules, 2 access point;
 * the program step 3 is never reported, as a confirmed uninstall ends the program) turns that
 * step's button off and the next one on; after the last step the screen closes. 1002 with a
 * String shows it.
 */
final class UninstallHandler extends Handler {

	final ActUninstallFull activity;

	UninstallHandler(ActUninstallFull activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1002) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		if (msg.what != 1001 || activity.buttons == null) {
			return;
		}
		int step = ((Integer) msg.obj).intValue();
		SimpleButton[] buttons = activity.buttons;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].getId() == step) {
				buttons[i].setEnabledState(false);
				if (i + 1 < buttons.length) {
					buttons[i + 1].setEnabledState(true);
				} else {
					Toast.makeText(activity, "卸载已完成", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				return;
			}
		}
	}
}
