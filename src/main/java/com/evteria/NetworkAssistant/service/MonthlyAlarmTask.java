/*
 * Handles a repeating alarm by its intent action. The month-first action turns the monthly warning
 * and recommendation flags back on, zeroes the saved counters and restarts the monthly schedule.
 * Any other action turns the warning and limit flags back on, reschedules, and may start an update
 * check. Preference writes are committed before the scheduler is called. The update check runs
 * through the UpgradeHandler built in the constructor, which reacts to message 10000.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Calendar;

import unnamed.AlarmScheduler;
import unnamed.PreferenceStore;

/**
 * Alarm触发【每月触发】
 *
 */
public final class MonthlyAlarmTask extends BaseTask {

    /**
     * Built with the no-argument Handler constructor, so the thread that creates this task must
     * have a Looper.
     */
    private Handler handler;

    /**
     * Constructor
     *
     * @param intent  the Intent
     * @param context the Context
     */
    public MonthlyAlarmTask(Intent intent, Context context) {
        super(intent, context);
        this.handler = new UpgradeHandler(this);
    }

    @Override
    public final void run() {
        String action = this.intent.getAction();
        PreferenceStore ps = PreferenceStore.getInstance();
        AlarmScheduler monthsch = new AlarmScheduler(this.context);
        // action.equals throws when the intent has no action, so every intent sent here must carry
        // one.
        if (action.equals("action_auto_month_first_alrm")) {
            ps.putString("action_month_over_warning", "true"); // 开启流量超标警告
            ps.putString("action_app_recommend", "true"); // 开启应用推荐
            ps.putString("TotalSave", "0"); // 第一天重置节省的重置
            ps.putString("TotalSpeedUp", "0"); // 重置节省的重置
            ps.commit();
            monthsch.resetMonth();
        } else {
            ps.putString("action_month_warning", "true"); // 开启流量警告
            ps.putString("action_unset_gprstc", "true"); // 开启GPRS限制
            ps.putString("action_auto_cut_net", "true");// 开启自动断网
            ps.putString("action_month_over_warning", "true"); // 开启流量超标警告
            ps.putString("action_week_warning", "true"); // 开启周流量超标警告
            ps.commit();
            // 重第二天起新计算提醒时间
            monthsch.reschedule();

            // 版本更新
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Only the day of month is compared, e.g. stored 28 and today 2 gives |28-2| = 26 and
            // runs the check, while stored 5 and today 6 gives 1 and skips it.
            int interval = ps.getInt("last_versionupdate_day", 0);
            if (Math.abs(interval - day) >= 3) {
                ps.putString("last_versionupdate_day", String.valueOf(day));
                ps.putString("UpgradeMethod", "2");
                ps.commit();
                // The message is queued and handled later on the handler's thread, not inside this
                // call.
                this.handler.sendEmptyMessage(10000);
            }
        }
    }
}
