/*
 * Moves the page indicator to each selected page; each selection of page 2 adds one to the
 * activity's pageIndex, and the activity finishes once that count reaches 2.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.ui.layout.PageSelectListener;

final class AdStepCallback implements PageSelectListener {
	
	final ActCompressAD activity;
	
	AdStepCallback(ActCompressAD compressAD) {
		activity = compressAD;
	}
	
	@Override
	public final void onPageSelect(int pageIndex) {
		activity.pointBar.select(pageIndex);
		if (pageIndex == 2) {
			// Starting from 0, the first arrival at page 2 gives 1 and the second gives 2, which
			// finishes.
			activity.pageIndex++;
			if (activity.pageIndex >= 2) {
				activity.finish();
			}
		}
	}
	
}
