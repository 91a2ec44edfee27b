/*
 * Main-thread side of the compression-level save: 1001 shows a progress dialog, and 1002 dismisses
 * it, shows a success or failure toast and posts 1003, which finishes the activity.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ActCompressRatioHandler extends Handler {
	final ActCompressRatio activity;

	ActCompressRatioHandler(ActCompressRatio activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1001) {
			try {
				this.activity.progressDialog = ProgressDialog.show(this.activity, null, "正在与服务器同步设置变更");
				this.activity.progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1002) {
			try {
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// arg1 carries lastResult from the save task, where -1 means the upload failed.
			if (msg.arg1 != -1) {
				Toast.makeText(this.activity.getApplicationContext(), "设置成功", 0).show();
			} else {
				Toast.makeText(this.activity.getApplicationContext(), "设置不成功", 0).show();
			}
			this.sendEmptyMessage(1003);
		} else if (msg.what == 1003) {
			this.activity.finish();
		}
	}
}
