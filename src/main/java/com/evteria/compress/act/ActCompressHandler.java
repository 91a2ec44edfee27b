/*
 * Turns integer message codes into UI work on an ActCompress activity, reading and writing that
 * activity's fields directly. Codes 1005 and 1006 show or update and then dismiss one shared
 * progress dialog. Codes 1001 and 1002 save server statistics and a compression report to
 * preferences and push them to the main layout. Code 1003 redraws the app list, 1004 shows a
 * failure toast and 1007 refreshes plugin state, so the statistics and report objects must be
 * filled before 1001 or 1002 is sent.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ActCompressHandler extends Handler {
	final ActCompress activity;

	ActCompressHandler(ActCompress activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1005 == msg.what) {
			// Repeated 1005 messages only change the text of an existing dialog; cancelling the
			// dialog posts 1006 through the activity's mHandler.
			if (activity.progressDialog == null) {
				activity.progressDialog = ProgressDialog.show(activity, null, (String) msg.obj);
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.setCancelMessage(activity.mHandler.obtainMessage(1006));
			} else {
				activity.progressDialog.setMessage((String) msg.obj);
			}

		} else if (1006 == msg.what) {
			// The field is cleared here, so a later 1005 message shows a new dialog.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		} else if (1001 == msg.what) {
			activity.prefs.putString("totalUserNum", activity.totalStatistics.totalUserNum);
			activity.prefs.putString("totalImageNum", activity.totalStatistics.totalImageNum);
			activity.prefs.putString("totalCloudNodeNum", activity.totalStatistics.totalCloudNodeNum);
			activity.prefs.commit();
			activity.userNumText = activity.totalStatistics.totalUserNum;
			activity.imageNumText = activity.totalStatistics.totalImageNum;
			activity.cloudNodeNumText = activity.totalStatistics.totalCloudNodeNum;
			activity.mainLayout.showTopInfo(activity.totalStatistics.totalUserNum, activity.totalStatistics.totalImageNum, activity.totalStatistics.totalCloudNodeNum);
		} else if (1002 == msg.what) {
			String totalData = activity.totalReport.getBeforeShrink();
			String usedData = activity.totalReport.getAfterShrink();
			// Without an after-shrink value nothing is saved or shown; both strings must parse as
			// numbers, since totalData is parsed below.
			if (usedData == null)
				return;

			// Saved amount is before minus after, e.g. "120" and "80" give "40.0".
			String save = String.valueOf(Double.valueOf(totalData).doubleValue() - Double.valueOf(usedData).doubleValue());
			String compressRatio = activity.totalReport.getSpeedUp();
			activity.totalSaveText = save;
			// The speed-up ratio becomes a truncated integer percent, e.g. "1.6" gives "160".
			activity.totalSpeedUpText = String.valueOf((int) (100.0D * Double.parseDouble(compressRatio)));
			activity.prefs.putString("TotalSave", activity.totalSaveText);
			activity.prefs.putString("TotalSpeedUp", activity.totalSpeedUpText);
			activity.prefs.commit();
			activity.mainLayout.showTopNotice(activity.totalSaveText, String.valueOf(activity.useCount), activity.totalSpeedUpText);
		}else if(1007 == msg.what ){
			activity.pluginStateUpdate();
		}else if (1003 == msg.what) {
			activity.mainLayout.showAppList(activity.appList);
		} else if (1004 == msg.what) {
			Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
		}
	}
}
