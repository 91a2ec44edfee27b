/*
 * Reacts to changes of stored setting keys by refreshing the traffic float window, the plan
 * notification, the traffic widget and the monthly alarm. onChange compares the key against a
 * fixed set of distinct names, so at most one branch matches per call, and most branches return
 * once handled. The plan-related keys share a pattern: broadcast the widget action, redraw the
 * plan notification if notifications are on, then write warning flags into app.settings and
 * commit. The compression switch builds a confirmation dialog, and the dialog for the off state
 * carries an EnableCompressListener tied to this listener.
 */
package com.evteria.NetworkAssistant;

import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.Wiget.BroadcastSender;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.AlarmScheduler;
import unnamed.ConfirmDialog;
import unnamed.DebugLog;
import unnamed.KeyValueListener;
import unnamed.NotificationHelper;

final class SettingChangeListener implements KeyValueListener {
    final WaliApplication app;

    SettingChangeListener(WaliApplication paramWaliApplication) {
        app = paramWaliApplication;
    }

    /**
     * configValue is compared with equals, so a null value for the float window, notification or
     * compression key throws NullPointerException. The plan-related keys ignore the value and read
     * the current state from app.settings and the traffic monitor.
     */
    @Override
    public final void onChange(String configKey, String configValue) {
        if ("mobile_traffic_float_window".equals(configKey)) {
            // Only the exact lowercase string "true" counts as on; any other value, such as "TRUE"
            // or "1", hides the window. This branch has no return, but no later key check can
            // match, so control just runs to the end.
            if (configValue.equals("true")) {
                TrafficFloatWindowManager        trafficfloatwindowmanager = TrafficFloatWindowManager.getInstance();
                trafficfloatwindowmanager.requestSpeedUpdate();
                trafficfloatwindowmanager.sendSpeedRefresh();
            } else {
                TrafficFloatWindowManager.getInstance().hideFloatWindow(true);
            }
        }
        if ("notifaction_onoff".equals(configKey)) {
            if (configValue.equals("true")) {
                // Redraws the notification from the current consume plan, so turning notifications
                // on shows the current state straight away.
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, app.trafficMonitor.getConsumePlan());
                return;
            } else {
                NotificationHelper.cancelTrafficNotification(
                        WaliApplication.getInstance().
                                getApplicationContext());
                return;
            }
        }

        // All four action_* flags are written back to "true" and committed in one batch. The same
        // reset follows month_mobile_use, blance_day and mobile_warning_limit.
        if ("month_mobile_plan".equals(configKey)) {
            BroadcastSender.sendAction(app, "com.evteria.NetworkAssistant.widget.triffic");

            // notifaction_onoff defaults to true, so a missing entry still redraws the
            // notification.
            if (app.settings.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, app.trafficMonitor.getConsumePlan());
            }

            app.settings.putString("action_month_over_warning", "true");
            app.settings.putString("action_month_warning", "true");
            app.settings.putString("action_auto_cut_net", "true");
            app.settings.putString("action_app_recommend", "true");
            app.settings.commit();
            return;
        }
        if ("month_mobile_use".equals(configKey)) {
            BroadcastSender.sendAction(app, "com.evteria.NetworkAssistant.widget.triffic");
            ConsumePlan consumeplan1 = app.trafficMonitor.getConsumePlan();
            if (app.settings.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, consumeplan1);
            }
            app.settings.putString("action_month_over_warning", "true");
            app.settings.putString("action_month_warning", "true");
            app.settings.putString("action_auto_cut_net", "true");
            app.settings.putString("action_app_recommend", "true");
            app.settings.commit();
            return;
        }
        // Besides the shared refresh and flag reset, the balance day also reschedules the monthly
        // alarm, and this happens only after the flags are committed.
        if ("blance_day".equals(configKey)) {
            BroadcastSender.sendAction(app, "com.evteria.NetworkAssistant.widget.triffic");
            if (app.settings.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, app.trafficMonitor.getConsumePlan());
            }
            app.settings.putString("action_month_over_warning", "true");
            app.settings.putString("action_month_warning", "true");
            app.settings.putString("action_auto_cut_net", "true");
            app.settings.putString("action_app_recommend", "true");
            app.settings.commit();
            (new AlarmScheduler(WaliApplication.getInstance().
                    getApplicationContext())).setMonthlyAlarm();
            return;
        }
        if ("mobile_warning_limit".equals(configKey)) {
            BroadcastSender.sendAction(app, "com.evteria.NetworkAssistant.widget.triffic");

            if (app.settings.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, app.trafficMonitor.getConsumePlan());
            }
            app.settings.putString("action_month_over_warning", "true");
            app.settings.putString("action_month_warning", "true");
            app.settings.putString("action_auto_cut_net", "true");
            app.settings.putString("action_app_recommend", "true");
            app.settings.commit();
            return;
        }
        // The daily limit resets only action_month_over_warning; the other three flags keep their
        // values.
        if ("mobile_day_limit".equals(configKey)) {
            BroadcastSender.sendAction(app, "com.evteria.NetworkAssistant.widget.triffic");

            if (app.settings.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(WaliApplication.getInstance().
                        getApplicationContext(), app.settings, app.trafficMonitor.getConsumePlan());
            }
            app.settings.putString("action_month_over_warning", "true");
            app.settings.commit();
            return;
        }
        //压缩的开关
        if ("compress_service_onoff".equals(configKey)) {
            // DebugLog records the new state before the dialog is built. The dialog for the on
            // state gets a null callback, while the off dialog gets an EnableCompressListener.
            if (configValue.equals("true")) {
                DebugLog.log("示例压缩已经开启");
                new ConfirmDialog(WaliApplication.getInstance().getApplicationContext(), "示例提示",
                        "示例流量仪的压缩服务已经开启,开启压缩服务可以为您节省流量.", null, "确定", "取消", null);
            } else {
                DebugLog.log("示例压缩已经关闭");
                new ConfirmDialog(WaliApplication.getInstance().getApplicationContext(), "示例提示",
                        "示例流量仪压缩服务已经关闭,开启压缩服务可以为您节省流量.", null, "去开启", "取消", new EnableCompressListener(this));
            }
        }

    }
}
