/*
 * Click handler for the auto-cut notice dialog's button; it only dismisses the dialog that was
 * clicked.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class AutoCutNoticeDismissListener implements DialogInterface.OnClickListener {
	final GprsSettingSwitchListener listener;
	AutoCutNoticeDismissListener(GprsSettingSwitchListener listener) {
		this.listener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
