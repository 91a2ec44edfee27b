/*
 * Logs the guide's finish event and then hands over to ActCompressApnGuider.completeGuide for the
 * guider it holds.
 */
package com.evteria.compress.act;

import android.view.View;

final class GuideDoneClickListener implements View.OnClickListener {
	
	final ActCompressApnGuider guider;
	
	GuideDoneClickListener(ActCompressApnGuider apnGuider) {
		guider = apnGuider;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("shrink_jrd_wancheng");
		ActCompressApnGuider.completeGuide(guider);
	}
	
}
