package com.evteria.NetworkAssistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * In the More list: checks for a new version. In QUpdateDialog: downloads it (the download path
 * opens in the browser).
 */
final class UpdateClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private MoreActivity more;
	private QUpdateDialog dialog;

	UpdateClickListener(MoreActivity more) {
		this.more = more;
	}

	UpdateClickListener(QUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		more.progressDialog = ProgressDialog.show(more, "", more.getString(R.string.working));
		more.startUpdateCheck();
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (dialog.downloadPath != null) {
			dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.downloadPath)));
		}
		d.dismiss();
	}
}
