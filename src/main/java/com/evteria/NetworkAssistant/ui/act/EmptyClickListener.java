/*
 * Dialog button listener with an empty click handler, so pressing its button runs no code of its
 * own.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	final ActGPRSAdvancedSetting activity;

	EmptyClickListener(ActGPRSAdvancedSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
