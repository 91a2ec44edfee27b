/*
 * Main-thread Handler that applies QuickenFireWallLoader results to the firewall acceleration
 * screen. Message 100007 takes flowHelper's before size minus its after size as the saved amount,
 * stores it in totalSave and the TotalSave preference, and shows it. Message 100008 rebuilds the
 * app list view from pendingList when that list is not empty, then shows a short toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.control.item.CompressAppListForFireWall;
import com.evteria.NetworkAssistant.ui.control.item.JiaSuTop;

import unnamed.TrafficUtils;

final class QuickenFireWallHandler extends Handler {

	QuickenFireWallHandler(ActNetQuickenForFireWall actnetquickenforfirewall) {
		super();
		activity = actnetquickenforfirewall;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 100007) {
			String s2 = activity.flowHelper.getBeforeShrink();
			String s3 = activity.flowHelper.getAfterShrink();
			String s5 = String.valueOf(Double.valueOf(s2).doubleValue()
					- Double.valueOf(s3).doubleValue());
			activity.totalSave = s5;
			activity.prefs.putString("TotalSave", s5);
			activity.prefs.commit();
			// formatTraffic returns value,unit; when the value is 0 the unit shown is KB, whatever
			// unit formatTraffic chose.
			String s6 = JiaSuTop.formatTraffic(s5).split(",")[1];
			if ("0".equals(JiaSuTop.formatTraffic(s5).split(",")[0]))
				s6 = "KB";
			activity.totalSaveView.setText(Html
					.fromHtml((new StringBuilder("<font color=#b7f902><b>"))
							.append(JiaSuTop.formatTraffic(s5)
									.split(",")[0]).append("</b> ").append(s6)
							.append("</font>").toString()));
		} else if (message.what == 100008
				&& activity.pendingList.size() != 0) {
			activity.listContainer.removeAllViews();
			activity.appList = TrafficUtils
					.buildUsageReport(activity.pendingList);
			activity.appListView = new CompressAppListForFireWall(
					activity);
			activity.appListView.setItems(activity.appList);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
					-1, -2);
			activity.listContainer.addView(
					activity.appListView, layoutparams);
			Toast.makeText(activity, "数据更新成功", 0).show();
			return;
		}
	}

	final ActNetQuickenForFireWall activity;
}
