/*
 * Reacts to package-added and package-removed broadcasts. On install it asks ProxyManager to
 * recheck its install state, passes the new uid to IconCache, and records the package name and
 * versionCode with SmartUpgradeManager. On removal it rechecks the proxy and removes the uid from
 * IconCache; when the removal was a full uninstall of com.evteria.NetworkAssistant.core.proxy it
 * also posts a warning notification that opens ActUninstallFull.
 */
package com.evteria.NetworkAssistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.ui.act.ActUninstallFull;

import unnamed.IconCache;
import unnamed.SmartUpgradeManager;

public final class PackageChangeTask extends BaseTask {

    /**
     * Constructor
     *
     * @param intent  the Intent
     * @param context the Context
     */
    public PackageChangeTask(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    public final void run() {
        // 安装完成之后检查安装状态
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // 安装后必须检查加速安装状态
            ProxyManager.getInstance().recheckInstall();
            // 清空uid和iconCache的对应关系
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            IconCache.getInstance().getAppByUid(uid);
            // 应用安装监测 如果安装成功获取packageinfo刷新安装和升级状态
            String pkgName = intent.getDataString();
            // The data string is a package URI such as package:com.example.app, so the text after
            // the first colon is the package name; the intent must carry data, since a null string
            // throws here.
            int index = pkgName.indexOf(':');
            if (index >= 0) {
                pkgName = pkgName.substring(index + 1);
                PackageManager pm = this.context.getPackageManager();
                PackageInfo packageInfo = null;
                // A package that cannot be found leaves packageInfo null, so nothing is recorded
                // for it.
                try {
                    packageInfo = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    //j检查是否安装
                    SmartUpgradeManager.getInstance().markInstalled(pkgName, packageInfo.versionCode);
                }
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // 清空uid和iconCache的对应关系
            try {// 安装后必须检查加速安装状态
                // Failures in the recheck or the cache removal are swallowed so the uninstall
                // check below still runs.
                ProxyManager.getInstance().recheckInstall();

                int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
                IconCache.getInstance().removeApp(uid);
            } catch (Exception e) {
            }
            // EXTRA_DATA_REMOVED is false when the package is only being replaced by an update, so
            // the notification follows only a full uninstall.
            if (intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false)) {
                String pkgName = intent.getDataString();
                int index = pkgName.indexOf(':');
                if (index >= 0) {
                    pkgName = pkgName.substring(index + 1);
                    if (pkgName.equals("com.evteria.NetworkAssistant.core.proxy")) {
                        try {
                            Intent i2 = new Intent();
                            i2.setClass(context.getApplicationContext(), ActUninstallFull.class);

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses any pending intent
                            // already made for this target and updates its extras.
                            PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                                    i2, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification notification = new Notification(android.R.drawable.stat_sys_warning,
                                    "\u6d41\u91cf\u538b\u7f29\u5668\u5378\u8f7d\u672a\u5b8c\u6210",
                                    System.currentTimeMillis());
                            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.setLatestEventInfo(context.getApplicationContext(),
                                    "\u6d41\u91cf\u538b\u7f29\u5668\u5378\u8f7d\u672a\u5b8c\u6210",
                                    "\u5f3a\u5236\u5378\u8f7d\u53ef\u80fd\u5bfc\u81f4\u624b\u673a\u65e0\u6cd5\u4e0a\u7f51\uff0c\u70b9\u51fb\u89e3\u51b3", contentIntent);
                            NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            // The fixed id 100013 makes a repeated uninstall replace the earlier
                            // notification instead of adding a second one.
                            notificationManager.notify(100013, notification);

                        } catch (Exception e) {
                        }

                    }
                }
            }

        }
    }

}
