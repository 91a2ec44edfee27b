package com.evteria.compress.act;

import android.view.View;

/**
 * A click forwards to access$500 on the owning activity.
 */
final class ActCompressOpenToggleListener implements View.OnClickListener {
	final ActCompressOpen activity;

	ActCompressOpenToggleListener(ActCompressOpen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActCompressOpen.access$500(activity);
	}
}
