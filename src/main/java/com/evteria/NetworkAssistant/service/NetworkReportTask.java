/*
 * Runs only while a network is active. Once per calendar day it requests a fixed logging URL
 * carrying the stored UID. On a connected Wi-Fi network it also joins the ChangeRegistry records
 * into one Base64 text and sends it, together with the crash summary built by readCompressedLog,
 * as a LogUploadRequest through MessageSender. Only a reply with return code 0 deletes the crash
 * log file and clears the registry; on any other result both stay in place for a later run.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.evteria.extendtool.Base64;
import com.evteria.zft.autosync.ChangeRecord;
import com.evteria.zft.autosync.ChangeRegistry;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import unnamed.CosServer;
import unnamed.EmptyResponseTask;
import unnamed.LogUploadRequest;
import unnamed.MessageSender;
import unnamed.NetworkProbe;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.Shell;

public final class NetworkReportTask extends BaseTask {
    public NetworkReportTask(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    public final void run() {
        // Without an active network neither the ping nor the upload can happen, so the task ends
        // at once.
        NetworkInfo info = NetworkUtil.getActiveNetwork(context);
        if (info == null) {
            return;
        }
        int day = Calendar.getInstance().get(Calendar.DATE);
        PreferenceStore ps = PreferenceStore.getInstance();
        // Only the day of month is compared, e.g. stored 5 and today 6 sends the ping and stores
        // 6; a second run the same day finds 6 and skips it.
        if (ps.getInt("report_live_day", 0) != day) {
            StringBuffer buf = new StringBuffer("http://log.example/log/bid211/");
            buf.append("?uid=").append(ps.getString("UID", ""));
            buf.append("&cid=").append("1001004");
            buf.append("&cv=" + URLDecoder.decode("ANDROIDNET_2.4.0"));
            // The reachability result is not used: the day is recorded whether or not the request
            // reached the server.
            NetworkProbe.isUrlReachable(buf.toString());
            ps.putString("report_live_day", String.valueOf(day));
            ps.commit();
        }

        //获取usm的数据
        if (info.getType() == 1 && info.getState() == NetworkInfo.State.CONNECTED) {
            ChangeRecord[] records = ChangeRegistry.getAll();
            StringBuffer sb = new StringBuffer();
            // Each record with a non-empty name and value becomes name==value== followed by
            // key:value| per param, e.g. name a, value b, params {k=v} gives a==b==k:v|; records
            // follow one another with no separator.
            for (ChangeRecord _record : records) {
                if (!TextUtils.isEmpty(_record.value) && !TextUtils.isEmpty(_record.name)) {
                    sb.append(_record.name);
                    sb.append("==");
                    sb.append(_record.value);
                    sb.append("==");
                    if (_record.params != null) {
                        // Keys and values are cast to String, so params must hold only strings.
                        for (Map.Entry entry : (Set<Map.Entry>) _record.params.entrySet()) {
                            sb.append((String) entry.getKey());
                            sb.append(":");
                            sb.append((String) entry.getValue());
                            sb.append("|");
                        }
                    }
                }
            }

            File crash_log_file = null;
            // The crash log is looked for on external storage when it is mounted, otherwise in the
            // app's private files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                crash_log_file = new File(Environment.getExternalStorageDirectory(), "de.crash.log");
            } else {
                crash_log_file = new File(this.context.getFilesDir(), "de.crash.log");
            }
            // Null when the file is absent or when reading or compressing it fails.
            String crash_summary = readCompressedLog(crash_log_file);

            String mUsmLines = null;
            try {
                // If encoding throws, the task ends here without uploading or clearing anything.
                mUsmLines = Base64.encode(sb.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The upload goes ahead when either part has content; the other part may be null or
            // empty.
            if (!TextUtils.isEmpty(mUsmLines) || !TextUtils.isEmpty(crash_summary)) {
                EmptyResponseTask task = null;
                LogUploadRequest request = new LogUploadRequest(this.context, PreferenceStore.getInstance(), crash_summary, mUsmLines);
                task = (EmptyResponseTask) new MessageSender(this.context, null, new CosServer()).send(request, EmptyResponseTask.class);
                // recode stays -1 when no reply object came back or its return code is 1; any
                // other code is copied in.
                int recode = -1;
                if (task != null) {
                    int res = task.getReturnCode();
                    if (res != 1) {
                        recode = res;
                    }
                }

                // Only code 0 counts as accepted, so the file and registry are cleared only after
                // a confirmed upload.
                if (recode == 0) {
                    // delete crash log file
                    if (crash_log_file.exists()) {
                        crash_log_file.delete();
                    }
                    //重置对象
                    if (records.length > 0) {
                        ChangeRegistry.clear();
                    }
                }
            }
        }

    }


    /**
     * Builds the crash summary as Base64 of gzip data: a CV tag, getprop lines starting with gsm
     * or ro, then at most 128 lines of the log file, each ending in a newline. Returns null when
     * the file is missing or any step after the property read throws.
     */
    private String readCompressedLog(final File logFile) {
        String crash_summary = null;
        if (logFile.exists()) {
            try {
                StringBuffer sb = new StringBuffer();
                // Any failure while reading properties is swallowed so the log file is still read
                // and sent.
                try {
                    Shell sh = new Shell(this.context);
                    sh.open(false);
                    sh.exec("getprop", sb);
                    sh.close();
                    BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
                    // The buffer is reused: the raw getprop output now sits in the reader, so sb
                    // is emptied before the filtered summary is written into it.
                    sb.delete(0, sb.length());
                    sb.append("CV=ANDROIDNET_2.4.0").append("\t");
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Kept lines are joined with spaces after the tab, e.g. two matching lines
                        // give the tag, a tab, then line1 space line2 space.
                        if (line.startsWith("gsm") || line.startsWith("ro")) {
                            sb.append(line).append(" ");
                        }
                    }
                    reader.close();
                } catch (Exception e) {
                }
                BufferedReader reader = new BufferedReader(new FileReader(logFile));
                try {
                    String line = null;
                    int count = 0;
                    while ((line = reader.readLine()) != null) {
                        // Caps the log part at 128 lines; a 300-line file contributes only its
                        // first 128.
                        if (count >= 128) {
                            break;
                        }
                        sb.append(line).append('\n');
                        count++;
                    }
                } finally {
                    // Closed in finally so the file handle is released even when reading throws.
                    reader.close();
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream myGZIPOutputStream = new GZIPOutputStream(bos);
                myGZIPOutputStream.write(sb.toString().getBytes("UTF-8"));
                // Closing the gzip stream writes its trailer, so bos is read only after close.
                myGZIPOutputStream.close();
                crash_summary = Base64.encode(bos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return crash_summary;
    }
}
