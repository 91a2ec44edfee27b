/*
 * Click handler of the guide's enable step: logs an analytics event, opens the system APN settings
 * to select the access point, then opens the notice page with the second guide text.
 */
package com.evteria.compress.act;

import android.content.Intent;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActNetCreateApnNotic;

final class EnableApnClickListener implements View.OnClickListener {
	
	final ActCompressApnGuider guider;
	
	EnableApnClickListener(ActCompressApnGuider apnGuider) {
		guider = apnGuider;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("shrink_jrd_qiyong");
		Intent wintent = new Intent("android.settings.APN_SETTINGS");
		guider.startActivity(wintent);
		// Started after the settings screen so the notice shows over it.
		Intent guideIntent = new Intent(guider, ActNetCreateApnNotic.class);
		guideIntent.putExtra("text", guider.getString(R.string.guide_notic2));
		guider.startActivity(guideIntent);
	}
	
}
