package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	final Object owner;

	AlertOkListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
