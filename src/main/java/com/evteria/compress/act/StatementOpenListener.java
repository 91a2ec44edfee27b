/*
 * Opens the statement page on top of the proxy install page when its attached view is clicked; no
 * result is requested.
 */
package com.evteria.compress.act;

import android.content.Intent;
import android.view.View;

final class StatementOpenListener implements View.OnClickListener {
	
	final ActCompressInstallProxy installProxy;

	StatementOpenListener(ActCompressInstallProxy compressInstallProxy) {
		installProxy = compressInstallProxy;
	}

	@Override
	public final void onClick(View v) {
		installProxy.startActivity(new Intent(installProxy, ActCompressStatement.class));
	}
	
}
