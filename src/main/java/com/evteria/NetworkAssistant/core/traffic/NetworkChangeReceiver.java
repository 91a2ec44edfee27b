/*
 * Turns connectivity-change broadcasts into work for the traffic monitor's handler thread. Each
 * broadcast becomes a 9001 message flagged with network_change, so the counter resync and the next
 * update run on that thread, not in the receiver.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * 当网络状态改变时，会触发该广播接收器，重新开始流量统计<br />
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final TrafficMonitor monitor;

    /**
     * @param monitor 流量监控器
     */
    NetworkChangeReceiver(TrafficMonitor monitor) {
        super();
        // The monitor is kept only to reach its handler, which TrafficMonitor creates before
        // registering this receiver.
        this.monitor = monitor;
    }

    /**
     * 当连接状况改变触发该方法，重新开始流量统计监控
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bl = new Bundle();
        bl.putBoolean("network_change", true);
        // This message makes the handler sync counters before the next update.
        Message msg = this.monitor.handler.obtainMessage(9001);
        msg.setData(bl);
        this.monitor.handler.sendMessage(msg);
    }
}
