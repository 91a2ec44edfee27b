package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.net.Uri;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/**
 * The step buttons of ActUninstallFull: 1 flushes the proxy's redirect rules as root, 2 opens the
 * access point settings (request 101), 3 uninstalls the program.
 */
final class UninstallMenuListener implements WelcomeSelectListener {

	final ActUninstallFull activity;

	UninstallMenuListener(ActUninstallFull activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int index) {
		if (index == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String script = ActUninstallFull.buildSetupScript(activity) + "$IPTABLES -t nat -F OUTPUT\n";
					if (WaliApplication.engine.execScript(script, new StringBuffer(), true) == 0) {
						activity.handler.sendMessage(activity.handler.obtainMessage(1001, Integer.valueOf(1)));
					} else {
						activity.handler.sendMessage(activity.handler.obtainMessage(1002, "清除规则失败，需要ROOT授权"));
					}
				}
			}).start();
		} else if (index == 2) {
			activity.startActivityForResult(new Intent("android.settings.APN_SETTINGS"), 101);
		} else if (index == 3) {
			// A confirmed uninstall ends this program, so the step is never marked done here: a
			// cancelled one leaves the step open to try again.
			activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
		}
	}
}
