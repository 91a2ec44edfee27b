/*
 * Finishes ActCompress when the view this listener is attached to is clicked.
 */
package com.evteria.compress.act;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final ActCompress activity;

	CloseClickListener(ActCompress compress) {
		activity = compress;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
