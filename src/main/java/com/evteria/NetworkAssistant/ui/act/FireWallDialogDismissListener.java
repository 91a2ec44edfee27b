/*
 * Button handler for a firewall screen dialog; it simply dismisses the dialog that was clicked.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class FireWallDialogDismissListener implements DialogInterface.OnClickListener {
	final ActFireWall activity;
	FireWallDialogDismissListener(ActFireWall act){
		activity = act;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
