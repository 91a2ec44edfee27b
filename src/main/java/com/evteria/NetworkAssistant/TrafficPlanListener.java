/*
 * Reacts to each traffic update from TrafficMonitor. It feeds the float window, directly when
 * there is no network and otherwise through a 1002 message to the application's handler, then
 * refreshes the widget. On mobile data it also posts the status notification and checks three
 * one-shot dialogs: plan exceeded, daily limit passed, and monthly percentage reached. Each
 * dialog's arming setting is written as "false" and committed before the dialog is shown, so it
 * shows only once while that setting stays false.
 */
package com.evteria.NetworkAssistant;

import android.os.Message;

import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.core.traffic.NetworkType;
import com.evteria.NetworkAssistant.core.traffic.TrafficListener;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.CutTimerDialog;
import unnamed.ProgressDialog2;

final class TrafficPlanListener implements TrafficListener {
	final WaliApplication application;

	TrafficPlanListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onTrafficUpdated(ConsumePlan plan,
			NetworkType networkType) {
		// The float window is updated only when mobile_traffic_float_window is on (the default).
		// The widget refresh and the mobile checks below run either way.
		if (application.settings.getBoolean("mobile_traffic_float_window", true)) {
			if (networkType == NetworkType.none) {
				TrafficFloatWindowManager floatWindow = TrafficFloatWindowManager
						.getInstance();
				floatWindow.requestSpeedUpdate();
				floatWindow.sendRefresh();
			} else {
				// A negative used count is clamped to 0 before it is narrowed to int for arg1.
				long used = application.trafficMonitor.getUsedData();
				if (used < 0L) {
					used = 0L;
				}

				Message message = application.handler
						.obtainMessage(1002);
				message.obj = plan;
				message.arg1 = (int) used;
				// TrafficMessageHandler turns this ordinal back into a NetworkType.
				message.arg2 = networkType.ordinal();
				application.handler.sendMessage(message);
			}
		}

		application.refreshTrafficWidget(plan);

		if (networkType == NetworkType.mobile) {
			application.showNotification(plan);
			// Auto-cut needs action_auto_cut_net on, a positive plan, and period rx plus tx
			// strictly above the plan. With a 500 MB plan, 501 MB triggers it and exactly 500 MB
			// does not. mobile_plan_limit_disconnect then chooses the dialog: off gives the plain
			// dialog, on gives the countdown dialog.
			if (application.settings.getBoolean("action_auto_cut_net", true))
				if ((plan.getPlanBytes() > 0L)
						&& (plan.getPlanBytes() < plan
								.getPeriodRxBytes()
								+ plan.getPeriodTxBytes()))
					if (!application.settings.getBoolean(
							"mobile_plan_limit_disconnect", false)) {
						// Disarming before showing means later updates skip this block even if the
						// user never answers the dialog.
						application.settings.putString("action_auto_cut_net",
								"false");
						application.settings.commit();
						ProgressDialog2 dialog = new ProgressDialog2(
								application);
						dialog.setDialogTitle(application
								.getResources().getString(
										R.string.cut_timer_dialog_title));
						dialog.setDialogMessage(application
								.getResources().getString(
										R.string.cut_normal_dialog_content));
						dialog
								.setPositiveButton(
										R.string.dialog_cut,
										new AutoCutNetConfirmListener(application));
						dialog
								.setNegativeButton(R.string.dialog_close,
										new AutoCutNetCancelListener(application));
						dialog.show();

					} else {
						application.settings.putString("action_auto_cut_net",
								"false");
						application.settings.commit();
						// The countdown dialog is stored in application.cutDialog so
						// AutoCutDialogDismissListener can reset and release it.
						application.cutDialog = new CutTimerDialog(
								application);
						application.cutDialog
								.setPositiveButton(
										application.getResources().getString(
												R.string.dialog_cut),
										new AutoCutDialogConfirmListener(application));
						application.cutDialog
								.setNegativeButton(
										application.getResources().getString(
												R.string.dialog_close),
										new AutoCutDialogDismissListener(application));
						application.cutDialog.show();
						application.cutDialog.startCountdown(-1, 30, true);

					}
			// The daily check compares total rx plus tx, not the period figures, against
			// mobile_day_limit in bytes. A limit of 0 (the default) disables the check.
			long totalBytes = plan.getTotalRxBytes()
					+ plan.getTotalTxBytes();
			long planBytes = plan.getPlanBytes();
			long dayLimit = application.settings.getLong("mobile_day_limit", 0L);
			// This check disarms action_month_over_warning, the same setting that arms the monthly
			// check below.
			if ((planBytes > 0L)
					&& (application.settings.getBoolean(
							"action_month_over_warning", true))
					&& (dayLimit > 0L)
					&& (totalBytes > dayLimit)) {
				application.settings
						.putString("action_month_over_warning", "false");
				application.settings.commit();
				// Whole megabytes are shown unless the limit is not a multiple of 1048576 bytes.
				// For example, 104857600 gives "100M" and 110000000 gives "104.90M".
				String limitText = String.format("%.0fM", Float.valueOf((float) dayLimit / 1048576.0F));
				if (dayLimit % 1048576L > 0L)
					limitText = String.format("%.2fM", Float.valueOf((float) dayLimit / 1048576.0F));
				ProgressDialog2 dialog = new ProgressDialog2(
						application);
				dialog.setDialogTitle(application
						.getResources().getString(
								R.string.cut_timer_dialog_title));
				dialog.setDialogMessage(application
						.getResources().getString(
								R.string.day_warning_dialog_msg1)
						+ limitText
						+ application.getResources().getString(
								R.string.day_warning_dialog_msg2));
				dialog.setPositiveButton(R.string.ft_txt_confirm,
						new DayWarningConfirmListener(application));
				dialog
						.setNegativeButton(R.string.day_warning_dialog_closenet,
								new DayWarningCloseNetListener(application));
				dialog.show();
			}

			long periodBytes = plan.getPeriodRxBytes()
					+ plan.getPeriodTxBytes();
			planBytes = plan.getPlanBytes();
			// mobile_warning_limit is a percentage, 90 by default. With a 1000 MB plan at 90, the
			// warning fires above 900 MB. The product planBytes * warningPercent is computed in
			// long before dividing by 100.
			int warningPercent = application.settings.getInt("mobile_warning_limit", 90);
			if ((planBytes > 0L)
					&& (application.settings.getBoolean(
							"action_month_over_warning", true))
					&& (periodBytes > planBytes * warningPercent / 100L)) {
				application.settings
						.putString("action_month_over_warning", "false");
				application.settings.commit();
				ProgressDialog2 dialog = new ProgressDialog2(
						application);
				dialog.setDialogTitle(application
						.getResources().getString(
								R.string.cut_timer_dialog_title));
				dialog.setDialogMessage(application
						.getResources().getString(
								R.string.month_warning_dialog_msg1)
						+ String.valueOf(warningPercent)
						+ "%"
						+ application.getResources().getString(
								R.string.month_warning_dialog_msg2));
				dialog.setPositiveButton(R.string.ft_txt_confirm,
						new MonthWarningConfirmListener(application));
				dialog
						.setNegativeButton(R.string.day_warning_dialog_closenet,
								new MonthWarningCloseNetListener(application));
				dialog.show();
			}
		}

	}
}
