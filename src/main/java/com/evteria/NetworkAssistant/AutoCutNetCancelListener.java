/*
 * Handles the close button of the plain plan-exceeded dialog. It takes no action, so mobile data
 * is left as it is.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

final class AutoCutNetCancelListener implements DialogInterface.OnClickListener {
	final WaliApplication application;
	AutoCutNetCancelListener(WaliApplication waliApplication) {
		this.application=waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
