/*
 * Click handler that hands ActCompress to CompressUtils.createApnEntry, with nothing else done on
 * click.
 */
package com.evteria.compress.act;

import android.view.View;

import com.evteria.compress.utils.CompressUtils;

final class QuickActionTwoListener implements View.OnClickListener {

	final ActCompress activity;
	
	QuickActionTwoListener(ActCompress compress) {
		activity = compress;
	}
	
	@Override
	public final void onClick(View v) {
		CompressUtils.createApnEntry(activity);
	}
	
}
