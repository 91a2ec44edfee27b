/*
 * Flips the screen's share flag on each tap and swaps the box image to match it, so the flag and
 * the image stay in step.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import com.evteria.NetworkAssistant.R;

/**
 * Ticks or unticks the "share to Weibo" box of ActInterestWeibo.
 */
final class ToggleCheckListener implements View.OnClickListener {
	final ActInterestWeibo activity;

	ToggleCheckListener(ActInterestWeibo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The flag changes first, so the image below shows the new state; TrialClickListener reads
		// this flag when the page is left.
		activity.weiboChecked = !activity.weiboChecked;
		activity.checkImage.setImageResource(activity.weiboChecked ? R.drawable.ing_checked
				: R.drawable.img_mcheck_normal);
	}
}
