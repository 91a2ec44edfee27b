/*
 * Background loader for the app details screen. It reads the current package from default shared
 * preferences, falling back to this app's own package, and fills appInfo from the IconCache entry.
 * It then checks for a running process with the same uid. Next it reads three traffic figures from
 * the content providers: today's per-package sums, this month's summary and last month's summary.
 * It ends by posting 100003 or 100004 to detailHandler.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.provider.PackageDetailContract;
import com.evteria.NetworkAssistant.provider.PackageSummaryContract;

import java.util.Calendar;
import java.util.Date;

import unnamed.AppEntry;
import unnamed.AppManager;
import unnamed.IconCache;

final class AppDetailsLoader extends Thread {
    final ActApplicationDetails details;

    AppDetailsLoader(ActApplicationDetails actApplicationDetails) {
        super();
        details = actApplicationDetails;
    }

    @Override
    public final void run() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(details);
        // The entry is used without a null check, so the stored package must be one IconCache can
        // return.
        AppEntry appentry = IconCache.getInstance().getAppByPackage(sharedpreferences.getString("current_app_packagename", details.getPackageName()));
        details.appInfo.icon = appentry.getIcon();
        details.appInfo.packageName = appentry.getPackageName();
        details.appInfo.uid = appentry.getUid();
        // packageNames holds a one-element array containing the label, not the package name.
        details.appInfo.packageNames = (new String[]{
                appentry.getLabel()
        });
        details.appInfo.mobileDataFree = AppManager.isMobileDataFree(details, appentry.getPackageName());
        for (ActivityManager.RunningAppProcessInfo runningappprocessinfo : details.activityManager.getRunningAppProcesses()) {
            // 100005 is sent at most once, for the first running process with the app's uid, and
            // never when the shown app is this app itself.
            if (runningappprocessinfo.uid == details.appInfo.uid && !details.appInfo.packageName.equals(details.getPackageName())) {
                details.detailHandler.sendEmptyMessage(100005);
                break;
            }
        }
        // s is today's key for the date column and s1 this month's key for the month column.
        String s = details.dayFormat.format(new Date());
        String s1 = details.monthFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Field 2 is Calendar.MONTH. Going back from January gives December of the prior year.
        // A day that the previous month lacks is clamped to that month's last day, so s2 never
        // equals s1.
        calendar.add(2, -1);
        String s2 = details.monthFormat.format(calendar.getTime());
        Uri uri = PackageDetailContract.CONTENT_URI;
        Cursor cursor;
        Uri uri1;
        Cursor cursor1;
        Uri uri2;
        Cursor cursor2;

        ContentResolver contentresolver;
        contentresolver = details.getContentResolver();
        // The detail table is matched on the package name's hashCode, appended as an integer,
        // while the date is a bound argument. The sum columns fold all of today's rows into one
        // result row.
        cursor = contentresolver.query(uri, (new String[]{
                "sum(mobile_rx)", "sum(mobile_tx)"
        }), (new StringBuilder()).append("date=? and pkg=").append(details.appInfo.packageName.hashCode()).toString(), (new String[]{
                s
        }), null);
        if (cursor.moveToFirst()) {
            // mobile_rx is stored in the Upload field and mobile_tx in the Download field, here
            // and in both queries below.
            details.gprsUpload = cursor.getLong(cursor.getColumnIndex("sum(mobile_rx)"));
            details.gprsDownload = cursor.getLong(cursor.getColumnIndex("sum(mobile_tx)"));
        }
        cursor.close();
        uri1 = PackageSummaryContract.CONTENT_URI;
        cursor1 = contentresolver.query(uri1, (new String[]{
                "mobile_rx", "mobile_tx"
        }), "month=? and pkg=?", (new String[]{
                s1, details.appInfo.packageName
        }), null);
        // With no summary row for the month, the fields keep whatever values they held before.
        if (cursor1.moveToFirst()) {
            // The current month's summary lands in wifiUpload and wifiDownload.
            details.wifiUpload = cursor1.getLong(cursor1.getColumnIndex("mobile_rx"));
            details.wifiDownload = cursor1.getLong(cursor1.getColumnIndex("mobile_tx"));
        }
        cursor1.close();
        uri2 = PackageSummaryContract.CONTENT_URI;
        cursor2 = contentresolver.query(uri2, (new String[]{
                "mobile_rx", "mobile_tx"
        }), "month=? and pkg=?", (new String[]{
                s2, details.appInfo.packageName
        }), null);
        if (cursor2.moveToFirst()) {
            // Last month's summary, keyed by s2, lands in totalUpload and totalDownload.
            details.totalUpload = cursor2.getLong(cursor2.getColumnIndex("mobile_rx"));
            details.totalDownload = cursor2.getLong(cursor2.getColumnIndex("mobile_tx"));
        }
        cursor2.close();
        // Disabled: 100004 shows the details at once. Enabled: 100003 first waits until the
        // firewall screen's rules are committed and reads them. Views change on the UI thread.
        if (!AppManager.isEnabled(details)) {
            details.detailHandler.sendEmptyMessage(100004);
            return;
        } else {
            details.detailHandler.sendEmptyMessage(100003);
            return;
        }
    }
}
