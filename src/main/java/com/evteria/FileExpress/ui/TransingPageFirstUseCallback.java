/*
 * On confirm, stores first_use_transingpage as the string false in the page settings and flushes
 * them.
 */
package com.evteria.FileExpress.ui;

import unnamed.DialogCallback;

final class TransingPageFirstUseCallback implements DialogCallback {
	
	final TransingPage page;
	
	TransingPageFirstUseCallback(TransingPage page){
		this.page = page;
	}

	@Override
	public final void onConfirm() {
		page.settings.setString("first_use_transingpage", "false");
        page.settings.flush();
	}
}
