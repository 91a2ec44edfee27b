/*
 * Click handler of the guide's create step: logs an analytics event, opens the system form for a
 * new carrier access point, then shows a notice page with the first guide text.
 */
package com.evteria.compress.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActNetCreateApnNotic;

final class CreateApnClickListener implements View.OnClickListener {
	
	final ActCompressApnGuider guider;
	
	CreateApnClickListener(ActCompressApnGuider apnGuider) {
		guider = apnGuider;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.FlurryAgent.logEvent("shrink_jrd_chuangjian");
		Intent intent = new Intent("android.intent.action.INSERT", Uri.parse("content://telephony/carriers"));
		guider.startActivity(intent);
		// The notice is started after the form so it sits on top of it.
		Intent guideIntent = new Intent(guider, ActNetCreateApnNotic.class);
		guideIntent.putExtra("text", guider.getString(R.string.guide_notic1));
		guider.startActivity(guideIntent);
	}
	
}
