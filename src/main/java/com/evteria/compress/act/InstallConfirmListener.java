/*
 * Install button of the proxy install page: installs only when the page's checkbox is selected,
 * otherwise shows a short toast.
 */
package com.evteria.compress.act;

import android.view.View;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

final class InstallConfirmListener implements View.OnClickListener {

	final ActCompressInstallProxy installProxy;

	InstallConfirmListener(ActCompressInstallProxy compressInstallProxy) {
		installProxy = compressInstallProxy;
	}

	@Override
	public final void onClick(View v) {
		// The state is read with isSelected, so the view's selected flag, not a checked state,
		// gates the install.
		if (installProxy.checkbox.isSelected()) {
			com.flurry.android.FlurryAgent.logEvent("shrink_cjym_anzhuang");
			ActCompressInstallProxy.installProxyApk(installProxy);
		} else {
			Toast.makeText(installProxy, R.string.net_setting_title23, Toast.LENGTH_SHORT).show();
		}
	}
	
}
