/*
 * Opens update.downloadPath in a viewer and closes the update screen. It first targets the stock
 * browser activity by class name. If starting that throws, it retries with a plain ACTION_VIEW
 * intent so the system picks the handler.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ZActNewUpdateBrowserListener implements
		DialogInterface.OnClickListener {

	final ZActNewUpdate update;
	
	ZActNewUpdateBrowserListener(ZActNewUpdate update){
		this.update = update;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(update.downloadPath));
		try {
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			update.startActivity(intent);
			update.finish();
		} catch (Exception ex) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(update.downloadPath));
			update.startActivity(intent);
			update.finish();
		}
		update.finish();
	}

}
