/*
 * Starts the opening thread on its ActCompressOpen activity when clicked, then logs a Flurry event
 * for the button press.
 */
package com.evteria.compress.act;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class ActCompressOpenButtonListener implements View.OnClickListener {
	final ActCompressOpen activity;

	ActCompressOpenButtonListener(ActCompressOpen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActCompressOpen.startOpenThread(activity);
		FlurryAgent.logEvent("shrink_kaitong_anniu");
	}
}
