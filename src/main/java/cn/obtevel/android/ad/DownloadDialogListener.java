/*
 * On a dialog button click, shows a short "开始下载" toast through the handler's context, then has the
 * handler download the stored URL; which button was pressed is not checked.
 */
package cn.obtevel.android.ad;

import android.content.DialogInterface;
import android.widget.Toast;

final class DownloadDialogListener implements DialogInterface.OnClickListener {

	private final String	downloadUrl;
	private AdActionHandler							handler;

	DownloadDialogListener(final AdActionHandler handler,
			final String url) {
		super();
		
		this.handler			= handler;
		this.downloadUrl = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Toast.makeText(AdActionHandler.getContext(this.handler), "开始下载", Toast.LENGTH_SHORT)
				.show();
		AdActionHandler.startDownload(handler, this.downloadUrl);
	}

}
