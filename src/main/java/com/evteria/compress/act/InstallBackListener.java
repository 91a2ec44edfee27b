/*
 * Back control of the proxy install page: logs the back analytics event, then finishes the page
 * without installing anything.
 */
package com.evteria.compress.act;

import android.view.View;

final class InstallBackListener implements View.OnClickListener {
	
	final ActCompressInstallProxy installProxy;

	InstallBackListener(ActCompressInstallProxy compressInstallProxy) {
		installProxy = compressInstallProxy;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("shrink_cjym_back");
		installProxy.finish();
	}
	
}
