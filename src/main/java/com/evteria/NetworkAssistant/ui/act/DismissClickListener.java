/*
 * Dialog button listener that closes the dialog whose button was pressed, without reading or
 * changing any setting.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ActGPRSSetting activity;

	DismissClickListener(ActGPRSSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
