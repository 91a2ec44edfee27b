/*
 * Click handler that closes the firewall screen by calling finish on its activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FireWallFinishListener implements View.OnClickListener {
	final ActFireWall activity;

	FireWallFinishListener(ActFireWall activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
