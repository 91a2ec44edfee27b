package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.view.View;

/**
 * "开始使用" of ActInterestWeibo: with the share box ticked, opens the Weibo share of the good
 * news (the text it was given, as a compression share); then closes the page.
 */
final class TrialClickListener implements View.OnClickListener {
	final ActInterestWeibo activity;

	TrialClickListener(ActInterestWeibo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.weiboChecked) {
			Intent intent = new Intent(activity, ActSinaWeiboShare.class);
			intent.putExtra("type", 0);
			intent.putExtra("page", 2);
			intent.putExtra("text", activity.shareContent);
			activity.startActivity(intent);
		}
		ActInterestWeibo.closePage(activity, 0);
	}
}
