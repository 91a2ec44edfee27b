/*
 * Persists a snapshot of the mobile traffic counters together with the uptime and the wall-clock
 * time. save fills the fields from InterfaceTools, /proc/uptime and the clock, and writes them as
 * one fixed 28-byte record. load reads that record back into the same fields. Both use one file in
 * the app's files directory, which every instance shares through a static field.
 */
package com.evteria.NetworkAssistant.core.traffic;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

final class TrafficStateStore {

    /**
     * The two counters filled by InterfaceTools.getMobileTraffic, stored and read in index order.
     */
    long[] traffic = new long[2];
    int uptime;
    long timestamp;
    private Context context;
    /**
     * Set by the first instance constructed and reused by later ones, whatever context those are
     * given.
     */
    static File stateFile;
    static final File uptimeFile = new File("/proc/uptime");

    /**
     * 初始化文件保存路径
     *
     * @param context 上下文环境
     */
    public TrafficStateStore(Context context) {
        this.context = context;
        if (stateFile == null) {
            stateFile = new File(context.getFilesDir(), "fix");
        }
    }

    /**
     * 获取手机开机时间 单位：s
     *
     * @return 手机从开机到当前的时间，单位：s；获取数据失败时返回-1
     */
    static int readUptime() {
        RandomAccessFile rfile = null;
        try {
            rfile = new RandomAccessFile(uptimeFile, "r");
            byte[] data = new byte[128];
            int len = rfile.read(data);
            String s = new String(data, 0, len);
            // /proc/uptime starts with the seconds since boot as a decimal, so "1234.56 ..." gives
            // 1234. An empty read or a missing space throws, and the method then returns -1.
            return (int) (Double.parseDouble(s.substring(0, s.indexOf(' '))));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (Exception e) {
                }
            }
        }
        return -1;
    }

    /**
     * 将流量等数据保存到文件
     */
    public final synchronized void save() {
        RandomAccessFile rfile = null;
        InterfaceTools.getMobileTraffic(context, traffic);
        // A failed uptime read is saved as -1.
        uptime = readUptime();
        timestamp = Calendar.getInstance().getTimeInMillis();
        try {
            // The field order and widths (long, long, int, long) must match the order load reads
            // them in.
            rfile = new RandomAccessFile(stateFile, "rw");
            rfile.writeLong(traffic[0]);
            rfile.writeLong(traffic[1]);
            rfile.writeInt(uptime);
            rfile.writeLong(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 从文件中读取流量等数据
     *
     * @return true表示读取成功，false表示失败
     */
    final boolean load() {
        // Stays false when the file is missing or shorter than the record. A failed read can leave
        // earlier fields already overwritten.
        boolean result = false;
        if (stateFile.exists()) {
            RandomAccessFile rfile = null;
            try {
                rfile = new RandomAccessFile(stateFile, "rw");
                traffic[0] = rfile.readLong();
                traffic[1] = rfile.readLong();
                uptime = rfile.readInt();
                timestamp = rfile.readLong();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rfile != null) {
                    try {
                        rfile.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

}
