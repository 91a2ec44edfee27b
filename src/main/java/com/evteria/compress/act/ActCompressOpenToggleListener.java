package com.evteria.compress.act;

import android.view.View;

/**
 * A click opens the ad pages of the owning activity.
 */
final class ActCompressOpenToggleListener implements View.OnClickListener {
	final ActCompressOpen activity;

	ActCompressOpenToggleListener(ActCompressOpen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActCompressOpen.openAdPage(activity);
	}
}
