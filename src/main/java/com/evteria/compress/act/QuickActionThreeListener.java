/*
 * Click handler that hands ActCompress to CompressUtils.openApnSettings; this class keeps no state
 * besides the activity.
 */
package com.evteria.compress.act;

import android.view.View;

import com.evteria.compress.utils.CompressUtils;

final class QuickActionThreeListener implements View.OnClickListener {

	final ActCompress activity;
	
	QuickActionThreeListener(ActCompress compress) {
		activity = compress;
	}
	
	@Override
	public final void onClick(View v) {
		CompressUtils.openApnSettings(activity);
	}
	
}
