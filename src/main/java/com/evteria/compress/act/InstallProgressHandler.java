/*
 * Shows, updates and dismisses the install page's progress dialog from handler messages: 1001
 * carries the text to show, 1002 closes the dialog; other message codes are ignored.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class InstallProgressHandler extends Handler {

	final ActCompressInstallProxy installProxy;
	
	InstallProgressHandler(ActCompressInstallProxy compressInstallProxy) {
		installProxy = compressInstallProxy;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1001 == msg.what) {
			final String message = (String) msg.obj;
			// The first 1001 creates the dialog; later ones only change its text until it is
			// dismissed.
			if (installProxy.progressDialog == null) {
				installProxy.progressDialog = ProgressDialog.show(installProxy, null, message);
				installProxy.progressDialog.setCancelable(true);
				// Cancelling the dialog sends message 1002 through the activity's installHandler.
				installProxy.progressDialog.setCancelMessage(installProxy.installHandler.obtainMessage(1002));
			} else {
					installProxy.progressDialog.setMessage(message);
			}
		} else if (1002 == msg.what) {
				if (installProxy.progressDialog != null) {
					installProxy.progressDialog.dismiss();
					// Clearing the field lets the next 1001 build a new dialog.
					installProxy.progressDialog = null;
				}
		}
	}
	
}
