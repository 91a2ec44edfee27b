/*
 * Owns the traffic-counting machinery: a TrafficManager for the figures, a background
 * HandlerThread whose TrafficHandler runs the polling loop, and a connectivity receiver that feeds
 * that loop. Most setters package their change into a 9001 message, so the handler thread applies
 * it before its next update. setFreeCount and useData instead call the manager directly on the
 * caller's thread and then post a 9001, and setBalanceDay calls it directly without posting.
 * Construction does not start polling: refresh posts the first 9001. totalData and useData values
 * are also written as text to external storage.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogWriter;

/**
 * 流量监控及统计
 */
public final class TrafficMonitor {
    private HandlerThread thread;                // 线程
    private Context context;                // 上下文环境
    private TrafficListener plan;                // 流量统计监听器
    TrafficManager counter;
    /**
     * Polling delay in ms, changed only by TrafficHandler: 3000 while traffic flows, 20000 after
     * idleTime reaches three minutes.
     */
    int interval = 3000;            // 监控间隔time
    TrafficHandler handler;
    int idleTime = 0;

    /**
     * 构造方法，初始化数据、启动消息处理器和广播接收器
     *
     * @param context 上下文环境
     */
    public TrafficMonitor(Context context) {
        this.context = context;
        LogWriter.insertLog(context, "流量仪已开始监控流量");
        counter = new TrafficManager(context);

        // 启动消息处理器
        thread = new HandlerThread("");
        // 启动一个线程
        thread.start();
        // 监听消息的处理
        handler = new TrafficHandler(this, thread.getLooper());

        // 注册广播接收器
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态改变
        // Registered after the handler exists, because each broadcast posts straight to it.
        context.registerReceiver(new NetworkChangeReceiver(this), filter);
    }

    /**
 * 获取长整形类型的数据存入文件
 *
 * @param file
 *            文件名
 * @param val
 *            文件值
 */
    private static void writeValueToFile(String file, long val) {
        // Writes only when external storage is mounted. The value is stored as decimal text and
        // replaces any earlier content; I/O failures are just printed.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File filepath = new File(Environment.getExternalStorageDirectory()
                    + "/wali/data");
            if (!filepath.exists()) {
                filepath.mkdirs();
            }
            File data = new File(filepath, file);
            if (!data.exists()) {
                try {
                    data.createNewFile();// 创建新的空文件
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                FileOutputStream dos = new FileOutputStream(data);
                dos.write(String.valueOf(val).getBytes());
                dos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新流量统计计划，重新读取配置计划、流量阀值呀啥的...
     */
    public final void refresh() {
        // 正在统计，无需处理
        if (counter != null && handler.hasMessages(9001)) {
            // A queued 9001 means the polling loop is alive.
            return;
        }

        // 重新读取配置信息
        if (counter == null) {
            counter = new TrafficManager(this.context);
        }
        // Reloads the configuration and reattaches the stored listener, then posts a plain 9001
        // that restarts the loop with the interval and idle time as they were left.
        counter.reload();
        // 当刷新时，保证listener正确
        counter.setListener(this.plan);

        // 重新计算
        handler.sendEmptyMessage(9001);
    }

    /**
     * 设置免费时段
     *
     * @param start 免费时段开始, HHMM (2100 for 21:00)
     * @param end   免费时段结束, HHMM
     */
    public final void setFreeHours(int start, int end) {
        // Example: start 2130 and end 600 send 21 and 6, because integer division drops the
        // minutes.
        Bundle bl = new Bundle();
        // The discount window is kept in whole hours.
        bl.putInt("start_hour", start / 100);
        bl.putInt("end_hour", end / 100);
        Message msg = handler.obtainMessage(9001);
        msg.setData(bl);
        handler.sendMessage(msg);
    }

    /**
     * Stores the listener so refresh can reattach it after a reload, and applies it now if a
     * manager exists.
     */
    public final void setPlan(TrafficListener plan) {
        this.plan = plan;
        if (counter != null) {
            counter.setListener(plan);
        }
    }

    /**
     * 设置是否开启免费时段
     *
     * @param on true表示开启，false表示关闭
     */
    public final void setDiscountEnabled(boolean on) {
        Bundle bl = new Bundle();
        bl.putBoolean("discount_onoff", on);
        Message msg = handler.obtainMessage(9001);
        msg.setData(bl);
        handler.sendMessage(msg);
    }

    /**
     * 设置免费使用流量
     *
     * @param mb 免费流量
     * @return 总是返回 true
     */
    public final boolean setFreeCount(int mb) {
        // Applied on the caller's thread; the following 9001 makes the handler run an update
        // straight away.
        counter.setFreeCount(mb);
        handler.sendEmptyMessage(9001);
        return true;
    }

    /**
     * Returns false when there is no manager. Otherwise it sets the customised traffic, triggers
     * an update and writes the value to the useData file.
     */
    public final boolean useData(long value) {

        if (counter == null) {
            return false;
        }
        counter.setCustomizedTraffic(value);
        handler.sendEmptyMessage(9001);
        writeValueToFile("useData", value);
        return true;

    }

    /**
     * 设置结算日: the month's records are looked up again for the cycle that day starts.
     */
    public final void setBalanceDay(int day) {
        if (counter != null) {
            // Unlike the other setters, this posts no message, so no update is triggered here.
            counter.setBillDay(day);
        }
    }

    /**
     * 获取当前套餐
     */
    public final ConsumePlan getConsumePlan() {
        return counter.getConsumePlan();
    }

    /**
     * 设置手机流量
     */
    public final void setTotalData(long value) {
        // The file write happens at once on the caller's thread, while the counter change waits
        // until the handler processes the message.
        Bundle bl = new Bundle();
        bl.putLong("mobilecount", value);
        Message msg = handler.obtainMessage(9001);
        msg.setData(bl);
        handler.sendMessage(msg);
        writeValueToFile("totalData", value);
    }

    /**
     * 重新加载免费套餐
     */
    public final void clearFreePackage() {
        Bundle bl = new Bundle();
        // The handler checks only that the key is present; the 0 is never read.
        bl.putInt("freepkg", 0);
        Message msg = handler.obtainMessage(9001);
        msg.setData(bl);
        handler.sendMessage(msg);
    }

    /**
     * 已用流量
     */
    public final long getUsedData() {
        // Returns 0 when there is no manager.
        return (counter != null ? counter.getCurrentSpeed() : 0);
    }


}
