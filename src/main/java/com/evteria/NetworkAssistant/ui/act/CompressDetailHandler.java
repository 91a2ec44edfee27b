/*
 * Main-thread Handler that applies results posted by CompressDetailLoader to the compression
 * detail screen. Message 100008 shows the per-app list built from detail.dataList. Message 100006
 * reports no data and dismisses the progress dialog. Message 100009 turns recordHelper's before
 * and after sizes into the saved, before, after and percentage views, and stores them in
 * compressStore keyed by monthKey. The loader sets each field it reads before sending the matching
 * message.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import java.text.DecimalFormat;

import unnamed.TrafficUtils;

final class CompressDetailHandler extends Handler {

	CompressDetailHandler(ActNetCompressDetali actnetcompressdetali) {
		super();
		detail = actnetcompressdetali;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 100008) {
			if (detail.progressDialog != null)
				detail.progressDialog.dismiss();
			// 8 is View.GONE and 0 is View.VISIBLE, so the empty view is hidden and the detail
			// container shown.
			detail.emptyView.setVisibility(8);
			detail.detailContainer.setVisibility(0);
			// The list is refilled in place rather than replaced, so any reference held to
			// compressList stays valid.
			detail.compressList.clear();
			detail.compressList.addAll(TrafficUtils
					.buildUsageReport(detail.dataList));
			detail.adapter.notifyDataSetChanged();
			// Calendar field 1 is YEAR and field 2 is the zero-based MONTH, hence the +1: month
			// index 2 is shown as 3.
			if (detail.compressList.size() != 0)
				detail.monthLabel.setText((new StringBuilder(String
						.valueOf(detail.calendar.get(1)))).append("年")
						.append(1 + detail.calendar.get(2)).append("月")
						.toString());
		} else if (message.what == 100006) {
			Toast.makeText(detail, "没有数据", 0).show();
			if (detail.progressDialog != null)
				detail.progressDialog.dismiss();
		} else if (message.what == 100009) {
			DecimalFormat format = new DecimalFormat("#");
			// Formatted sizes have the form "value,unit".
			String s2 = TrafficUtils.formatBytes(detail.recordHelper
					.getBeforeShrink());
			String s3 = TrafficUtils.formatBytes(detail.recordHelper
					.getAfterShrink());
			double saved = Double.valueOf(detail.recordHelper.getBeforeShrink())
					.doubleValue()
					- Double.valueOf(detail.recordHelper.getAfterShrink())
							.doubleValue();
			DecimalFormat oneDecimal = new DecimalFormat("#0.0");
			String s;
			// saved is in bytes and takes the largest unit it reaches: 3145728 gives 3.0,MB, 2048
			// gives 2.0,KB, and 500 gives 500.0,B because the byte case is not passed through the
			// formatter.
			if (saved / 1024.0 / 1024.0 >= 1.0)
				s = (new StringBuilder(String.valueOf(oneDecimal
						.format(saved / 1024.0 / 1024.0)))).append(",MB")
						.toString();
			else if (saved / 1024.0 >= 1.0)
				s = (new StringBuilder(String.valueOf(oneDecimal
						.format(saved / 1024.0)))).append(",KB").toString();
			else
				s = (new StringBuilder(String.valueOf(saved))).append(",B")
						.toString();
			// The formatted before, after and saved sizes are kept per month under keys ending in
			// monthKey, then committed together.
			detail.compressStore.putString("historyCompress_before"
					+ detail.monthKey, s2);
			detail.compressStore.putString("historyCompress_after"
					+ detail.monthKey, s3);
			detail.compressStore.putString("historyCompress_save"
					+ detail.monthKey, s);
			detail.compressStore.commit();
			// Each split(",") puts the number in the large bold part and the unit in the trailing
			// text.
			detail.savedSizeView
					.setText(Html
							.fromHtml(
									(new StringBuilder(
											"<font color=#b7f902><b><big><big><big>"))
											.append(s.split(",")[0])
											.append("</big></big></big></b>")
											.append(s.split(",")[1])
											.append("</font>").toString()));
			detail.beforeSizeView.setText(Html.fromHtml((new StringBuilder(
					"<b><big>")).append(s2.split(",")[0]).append("</big></b>")
					.append(s2.split(",")[1]).toString()));
			detail.afterSizeView.setText(Html.fromHtml((new StringBuilder(
					"<b><big>")).append(s3.split(",")[0]).append("</big></b>")
					.append(s3.split(",")[1]).toString()));
			// A zero before size would make the ratio NaN or infinite, so the percentage is shown
			// as 0 and the progress level reset.
			if (Double.valueOf(s2.split(",")[0]).doubleValue() == 0.0D) {
				detail.savedPercentView.setText(Html
						.fromHtml("<font color=#b7f902>节省0％</font>"));
				detail.progressDrawable.setLevel(0);
			} else {
				// The percentage is computed from the raw sizes. For example, 10
				// and 4 give 60.
				double d = 100D
						* (saved / Double.valueOf(
								detail.recordHelper.getBeforeShrink())
								.doubleValue());
				detail.compressStore.putString("historyCompress_per"
						+ detail.monthKey, (new StringBuilder(String.valueOf(d)))
						.toString());
				detail.savedPercentView
						.setText(Html
								.fromHtml((new StringBuilder(
										"<font color=#b7f902>节省"))
										.append(format.format(d))
										.append("％</font>").toString()));
				// Drawable levels run from 0 to 10000, so 60 percent becomes level 6000.
				detail.progressDrawable.setLevel((int) (d * 100D));
				return;
			}
		}
	}

	final ActNetCompressDetali detail;
}
