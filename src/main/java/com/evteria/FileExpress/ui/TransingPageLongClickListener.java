/*
 * On a long click, swaps the normal title bar for the edit title bar. Returning false leaves the
 * event unconsumed.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class TransingPageLongClickListener implements View.OnLongClickListener {
	
	final TransingPage page;
	
	TransingPageLongClickListener(TransingPage page){
		this.page = page;
	}

	@Override
	public final boolean onLongClick(View v) {
		page.titleBar.setVisibility(View.GONE);
		page.editTitleBar.setVisibility(View.VISIBLE);
		return false;
	}
	
}
