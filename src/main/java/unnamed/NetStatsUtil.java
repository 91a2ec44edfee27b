/*
 * Helpers for a local network-statistics log, plus date checks and byte formatting.
 * appendStatsLine adds URL-encoded records to an app-private file named by the shortened MD5 of a
 * key. readStatsLog reads that same file back, and getStatsLogFile gzips its text into one fixed
 * file. The date helpers use the device calendar for the current month: isScheduledDay builds on
 * lastDayOfMonth, and getWeekBounds walks the month's Sundays.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

public final class NetStatsUtil {
    /**
     * Field 5 is Calendar.DATE. Setting day 1 and rolling back one day wraps inside the same
     * month, so a 30-day month yields 30.
     */
    public static int lastDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.roll(5, -1);
        return calendar.get(5);
    }

    /**
     * 先将统计数据写入压缩文件 然后返回该文件
     *
     * @param context  CONTEXT
     * @param appOnlyKey 统计数据文件的键, 其MD5用作文件名
     * @return 压缩后的统计文件
     */
    public static File getStatsLogFile(Context context, String appOnlyKey) {
        // This path is returned whatever happens below, so after a failure the file may be absent
        // or incomplete.
        File file = context.getFileStreamPath("networkassistant_statics_log.txt.gz");
        BufferedOutputStream out = null;
        try {
            // MODE_PRIVATE replaces the previous archive. The whole log is read into memory,
            // encoded with the platform charset and written in one call.
            out = new BufferedOutputStream(new GZIPOutputStream(context.openFileOutput("networkassistant_statics_log.txt.gz", Context.MODE_PRIVATE)));
            out.write(readStatsLog(context, appOnlyKey).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 格式化 网络数据
     *
     * @param d 要格式化的数据
     * @param highPrecision 未使用
     * @param shortUnit 大于等于100时是否只显示整数
     * @return 格式化后的字符串
     */
    public static String formatBytes(double d, boolean highPrecision, boolean shortUnit) {
        String[] UNIT = new String[]{"B", "K", "M", "G", "T"};
        int[] THRESH_UNIT = new int[]{1024, 1024, 1024, 1024};
        int unit = THRESH_UNIT.length;

        if (d == 0) {
            return "0B";
        }

        // Only the first three passes divide, so the unit never passes G. For example, 1536
        // becomes 1.5 and stops at i=1 as 1.50K. Values of 1024 G or more fall through and are
        // shown in G after the clamp.
        for (int i = 0; i < THRESH_UNIT.length; i++) {
            if (d < THRESH_UNIT[i]) {
                unit = i;
                break;
            } else {
                if (d >= THRESH_UNIT[i] && i + 1 < THRESH_UNIT.length) {
                    d /= THRESH_UNIT[i];
                }
            }
        }
        // 将单位后缀定为最大值
        if (unit == THRESH_UNIT.length) {
            unit = THRESH_UNIT.length - 1;
        }
        if (unit <= 0) {
            return String.format("%1$d%2$s", (int) d, UNIT[unit]);
        } else {
            if (shortUnit) {
                // With shortUnit, 150.7M prints as 150M, while 99.5M stays 99.50M.
                if (d >= 100) {
                    return String.format("%1$d%2$s", (int) d, UNIT[unit]);
                } else {
                    return String.format("%1$.2f%2$s", d, UNIT[unit]);
                }
            } else {
                return String.format("%1$.2f%2$s", d, UNIT[unit]);
            }
        }
    }

    /**
     * Hex-encodes the 16-byte MD5 into 32 characters and keeps characters 8 to 23, which gives the
     * 16-digit log file name. Empty or null text, or a missing MD5 provider, yields null.
     */
    public static final String computeMd5Short(String text) {
        // 首先判断是否为空字符串
        if (TextUtils.isEmpty(text))
            return null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        digest.update(text.getBytes());
        byte[] bytes = digest.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int j;
            // Bytes below 16 get a leading 0, so every byte takes exactly two digits and the
            // substring offsets stay aligned.
            if ((j = 0xFF & bytes[i]) < 16)
                buffer.append("0").append(
                        Integer.toHexString(0xFF & bytes[i]));
            else
                buffer.append(Integer.toHexString(0xFF
                        & bytes[i]));
        }
        return buffer.substring(8, 24).toString();
    }

    public static void appendStatsLine(Context context, String line, String key) {
        DebugLog.log("统计上传", "写数据:" + line);
        String encoded = "";
        try {
            // URL encoding turns CR and LF into escapes, so each record stays on one
            // CRLF-terminated line. If encoding fails, only an empty line is written.
            encoded = URLEncoder.encode(line, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        if (encoded != null)
            builder.append(encoded + "\r\n");
        else
            builder.append("\r\n");
        FileOutputStream out = null;
        try {
            // 32768 is Context.MODE_APPEND, so records accumulate. The finally block closes the
            // stream again if the write threw first.
            out = context.openFileOutput(computeMd5Short(key), 32768);
            if (out != null) {
                out.write(builder.toString().getBytes());
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 根据给定日期判断今天是否为本月中对应的日子
     *
     * @param remoteDay 给定日期(1, 29, 30 或 31)
     * @return 如果是返回true 否则 为false
     */
    public static boolean isScheduledDay(int remoteDay) {
        // Only 1, 29, 30 and 31 can match. 1 matches every month's last day. 31 matches the
        // second-to-last day of February and of the 30-day months, for example April 29. 29 and 30
        // match only February's second-to-last day.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(5);
        int month = calendar.get(2) + 1;
        if (remoteDay == 1)
            return day == lastDayOfMonth();
        if (remoteDay == 31)
            return ((month == 2) || (month == 4) || (month == 6)
                    || (month == 9) || (month == 11))
                    && (day == -1 + lastDayOfMonth());
        if ((remoteDay == 30) || (remoteDay == 29))
            return (month == 2)
                    && (day == -1 + lastDayOfMonth());
        return false;
    }

    /**
     * 判断当前是否为晚上
     *
     * @param context Context
     * @return 是否为夜间，返回true
     */
    public static boolean isNightTime(Context context) {
        Calendar calendar;
        // Field 11 is HOUR_OF_DAY, 0 to 23, regardless of the display setting.
        int hour = (calendar = Calendar.getInstance()).get(11);
        String format = Settings.System.getString(context.getContentResolver(),
                "time_12_24");
        boolean is24Hour = (format != null) && (format.trim().equals("24"));
        if (is24Hour) {// 24小时
            return hour >= 20;
        } else {//12小时
            // Field 9 is AM_PM, where 1 means PM. An hour of 20 or more already implies PM, so
            // both branches are true from 20:00 to 23:59.
            return (calendar.get(9) == 1) && (hour >= 20);
        }
    }

    /**
     * Reads the key's file in 4 KB chunks. A missing file or a read error gives an empty string.
     */
    private static String readStatsLog(Context context, String appOnlyKey) {
        StringBuffer buffer = new StringBuffer();
        byte[] bytes = new byte[4096];
        FileInputStream fileIn = null;
        try {
            fileIn = context.openFileInput(computeMd5Short(appOnlyKey));
            InputStream in = new BufferedInputStream(fileIn);
            int read;
            while ((read = in.read(bytes)) != -1)
                buffer.append(new String(bytes, 0, read));
            return buffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * @param aTartDay 某周最后一天(星期日)在本月中的日期
     * @return 返回该周的开始和结束, 找不到时返回null
     */
    public static int[] getWeekBounds(int aTartDay) {
        int[] weekBounds = new int[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        //星期日为1, 星期六为7
        //这里转换为星期一为1, 星期日为7
        int fieldValue = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (fieldValue <= 0) {
            fieldValue = 7;
        }
        // startDay is the date of the first Sunday. If the 1st is a Wednesday, fieldValue is 3 and
        // startDay is 5, giving [1, 5] on a match.
        int startDay = 7 - fieldValue + 1;
        if (aTartDay == startDay) {
            weekBounds[0] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            weekBounds[1] = startDay;
        } else {
            // Later Sundays are tried in steps of 7 and return [previous Sunday, Sunday], so 12
            // gives [5, 12]. The search returns null once it passes the month length minus 7,
            // which also catches non-Sundays and earlier dates.
            while (true) {
                startDay += 7;
                if (startDay == aTartDay) {
                    weekBounds[0] = startDay - 7;
                    weekBounds[1] = startDay;
                    break;
                }
                if (startDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 7) {
                    return null;
                }
            }
        }
        return weekBounds;
    }
}
