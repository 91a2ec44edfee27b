/*
 * Runs the traffic polling loop on the monitor's background looper. Each 9001 message first
 * applies any settings in its bundle to the monitor's TrafficManager. It then takes one traffic
 * update, adjusts the polling interval to recent activity and reschedules itself. The interval and
 * idle time are fields of TrafficMonitor, and the shown code changes them only here, on this one
 * thread.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理器<br />
 */
final class TrafficHandler extends Handler {
    final TrafficMonitor monitor;

    public TrafficHandler(TrafficMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
    }

    /**
     * 处理统计信息<br />
     */
    @Override
    public final void dispatchMessage(Message msg) {
        // While the counter is null, the message is dropped without being rescheduled, so polling
        // stops until another 9001 arrives.
        if (this.monitor.counter != null) {
            switch (msg.what) {
                case 9001:
                    // 接收消息，动态更新配置信息
                    Bundle bl = msg.getData();
                    if (bl != null) {
                        // 免费时段
                        if (bl.containsKey("start_hour")
                                && bl.containsKey("end_hour")) {
                            // The 21 and 6 fallbacks apply only if a key holds a non-int value,
                            // since both keys were checked just above.
                            this.monitor.counter.setDiscountHours(bl.getInt(
                                            "start_hour", 21),
                                    bl.getInt("end_hour", 6));
                        }

                        // 套餐
                        if (bl.containsKey("freepkg")) {
                            this.monitor.counter.reloadFreePackages();
                        }

                        // 手机流量
                        if (bl.containsKey("mobilecount")) {
                            this.monitor.counter.setUsedTraffic(bl
                                    .getLong("mobilecount"));
                        }

                        // 免费时段功能开关
                        if (bl.containsKey("discount_onoff")) {
                            this.monitor.counter.setDiscountEnabled(bl
                                    .getBoolean("discount_onoff"));
                        }

                        // 同步流量统计信息
                        if (bl.containsKey("network_change")) {
                            this.monitor.counter.syncTrafficCounters();
                        }
                    }

                    // An update that returns zero counts as idle: idle time grows by the current
                    // interval, and once it reaches three minutes the polling slows to 20 s. Any
                    // nonzero result resets polling to 3 s. For example, at 3000 ms, 60 idle
                    // updates reach 180000 ms and cause the switch. Exceptions are swallowed, so
                    // the rescheduling below still happens.
                    try {
                        int rate = (int) this.monitor.counter.updateTraffic();
                        if (rate == 0) {
                            this.monitor.idleTime += this.monitor.interval;
                        } else {
                            this.monitor.idleTime = 0;
                            this.monitor.interval = 3000;
                        }
                        if (this.monitor.idleTime >= 3 * 60000) {
                            this.monitor.interval = 20000;
                        }
                    } catch (Exception e) {
                    }

                    // arg1 9999 ends the loop: nothing is scheduled and pending polls are cleared.
                    // Otherwise a 9001 schedules its successor unless another 9001 is queued and
                    // carries the loop on, so one polling chain runs and queued settings stay.
                    if (msg.arg1 != 9999) {
                        if (!this.monitor.handler.hasMessages(9001)) {
                            this.monitor.handler.sendEmptyMessageDelayed(9001,
                                    this.monitor.interval);
                        }
                    } else {
                        this.monitor.handler.removeMessages(9001);
                    }

                    break;
            }
        }
    }
}
