/*
 * Main tab host built on ActivityGroup. onCreate first appends two statistics lines: the switch
 * settings and the rounded monthly plan and usage. It may run the version update check and report
 * upload, then builds a bottom MainTabBar with five tabs and embeds the chosen child activity's
 * decor view in a container above the bar. The static uiHandler, the notification state and the
 * MENU popup are set up in onCreate, which the key handlers and getUiHandler depend on. Update
 * results arrive through the UpdateListener and UpdateCallback methods: onUpdate forwards its
 * TaskInfo through handler message 1000, and the other callbacks dismiss loadingDialog if present.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.MainTabBar;
import com.evteria.NetworkAssistant.ui.control.item.OnIndexSelectedListener;
import com.evteria.NetworkAssistant.ui.control.menu.MenuItemSelectListener;
import com.evteria.NetworkAssistant.ui.control.menu.MenuPopup;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import unnamed.DebugLog;
import unnamed.MainHandler;
import unnamed.NetStats;
import unnamed.NetStatsUtil;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;
import unnamed.SettingsStore;
import unnamed.SimpleMessageDialog;
import unnamed.TaskInfo;
import unnamed.UpdateCallback;
import unnamed.UpdateChecker;
import unnamed.UpdateChecker2;
import unnamed.UpdateListener;
import unnamed.UpdateType;

public class ActMain extends ActivityGroup implements UpdateListener, UpdateCallback {

    /**
     * Each row holds a normal and a highlighted drawable; row i becomes tab number i+1 in
     * onCreate.
     */
    public static final int[][] tabIcons = {
            { R.drawable.ic_tab_monitor, R.drawable.ic_tab_monitor_highlight },
            { R.drawable.ic_tab_speed, R.drawable.ic_tab_speed_highlight },
            { R.drawable.ic_tab_compress, R.drawable.ic_tab_compress_highlight },
            { R.drawable.icon_tab_trans_nor, R.drawable.icon_tab_trans_sel },
            { R.drawable.ic_tab_recommand, R.drawable.ic_tab_recommand_highlight } };

    private MenuPopup menuPanel;
    private MenuItemSelectListener menuListener = new MainMenuListener(this);
    private OnIndexSelectedListener tabListener = new MainTabListener(this);
    /**
     * Static, so every onCreate replaces the instance shared through getUiHandler, and it is null
     * until the first onCreate.
     */
    private static MainHandler uiHandler;
    /**
     * Activity ids for LocalActivityManager; tab numbers are 1-based, so tab n uses tabTags[n-1],
     * for example tab 1 maps to "MONITOR".
     */
    public static final String[] tabTags = { "MONITOR", "SPEED", "COMPRESS", "FT_EXPRESS",
            "RECOMMEND" };
    PreferenceStore preferences;
    private String userId;
    private String sessionKey;
    private String deviceId;

    private MainTabBar tabBar;
    LinearLayout contentContainer;
    private RelativeLayout rootLayout;

    /**
     * Nothing here creates it, so each callback checks for null before dismissing it.
     */
    ProgressDialog loadingDialog;

    private Handler handler = new UpdateHandler(this);

    /**
     * Stored by onUpdate before message 1000 is sent, so the handler finds it set when the message
     * arrives.
     */
    TaskInfo updateCallback;

    @Override
    public final void onCancel() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 判断目标应用是否已安装
     */
    final boolean isPackageInstalled(String packagename) {
        // GET_ACTIVITIES only shapes the returned info; the method's result depends solely on
        // whether NameNotFoundException is thrown.
        try {
            getPackageManager().getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
    }

    public static MainHandler getUiHandler() {
        return uiHandler;
    }

    static boolean isCompressSuccess(ActMain main) {
        // Counts as successful when any non-null string is stored under compressSuccess, whatever
        // its content.
        return main.preferences.getString("compressSuccess") != null;
    }

    /**
     * 未设置包月流量时提示设置，每天最多一次
     */
    static void showPlanSetupDialog(ActMain main) {
        // Shows the dialog only when no positive monthly plan is stored (the default -1 also
        // qualifies) and mobile_set_drop has never been written. Once the marker is written it is
        // non-null, so this method does not show the dialog again.
        if (PreferenceStore.getInstance().getLong("month_mobile_plan", -1L) <= 0L
                && PreferenceStore.getInstance().getString("mobile_set_drop") == null) {
            SimpleMessageDialog dialog = new SimpleMessageDialog(main);
            dialog.setDialogTitle(main.getResources().getString(R.string.day_warning_dialog_title));
            dialog.setDialogMessage("Hi\u670b\u53cb,\u5f88\u9ad8\u5174\u80fd\u6210\u4e3a\u60a8\u7684\u6d41\u91cf\u76d1\u63a7\u7ba1\u5bb6\uff0c\u521d\u6b21\u89c1\u9762\u8bf7\u5148\u8bbe\u7f6e\u5305\u6708\u6d41\u91cf\uff0c\u4ee5\u514d\u6d41\u91cf\u8d85\u51fa\u8d85\u989d\u6263\u8d39\u3002");
            dialog.setPositiveButton(R.string.dialog_weibo_setting, new MainDialogSecondListener(main));
            dialog.setNegativeButton(R.string.dialog_cancel, null);
            dialog.show();
            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The marker is the year immediately followed by the day-of-year digits, with no
            // separator; only its presence is checked here.
            PreferenceStore.getInstance().putString("mobile_set_drop", "" + year + dayOfYear);
        }
    }

    static void openFirstSet(ActMain main) {
        main.startActivity(new Intent(main, ActFirstSet.class));
    }

    public final void showTab(int index, Class<?> cls) {
        // Clears the container first so that only one child window is shown at a time. index is
        // the 1-based tab number, so index 2 starts or resumes the "SPEED" child.
        contentContainer.removeAllViews();
        Intent activityIntent = new Intent(this, cls);
        final Window w = getLocalActivityManager().startActivity(tabTags[index - 1],
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final View wd = w.getDecorView();
        contentContainer.addView(wd);
    }

    /**
     * Blocks the calling thread for the connection; the connect timeout is 5000 ms, and no read
     * timeout is set. The outcome is only logged, and any exception is printed and swallowed.
     */
    public static void fetchUrl(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);

            // setFollowRedirects is static, so this changes the default for every
            // HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(true);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                DebugLog.print("请求成功");
            } else {
                DebugLog.print("请求失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; it is skipped only when the URL could not be opened.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    @Override
    public final void onUpdate(TaskInfo info) {
        updateCallback = info;
        handler.sendEmptyMessage(1000);
    }

    @Override
    public final void onResult(String uid, String imei, String love) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // These three fields are written only here.
        this.userId = uid;
        this.deviceId = imei;
        this.sessionKey = love;
    }

    @Override
    public final void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final MainTabBar getTabBar() {
        return tabBar;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the menu is showing, BACK closes it and the event is not passed to super, so the
        // activity does not go back. Otherwise the event follows normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (menuPanel.isShowing()) {
                menuPanel.dismiss();
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public final MenuPopup getMenuPanel() {
        return menuPanel;
    }
    
    public final void refreshNotifications(){
        // Only the first flag found set, in the order month remind, month warning, week remind,
        // day warning, is cleared on each call; the others stay for later calls.
        PreferenceStore store = PreferenceStore.getInstance();
        if (store.getBoolean("action_notification_have_month_remind", false)) {
            store.putString("action_month_warning", "false");
            store.putString("action_notification_have_month_remind", "false");
            store.putString("action_month_warning_time", "false");
            store.commit();
        } else if (store.getBoolean("action_notification_have_month_warning", false)) {
            store.putString("action_month_over_warning", "false");
            store.putString("action_notification_have_month_warning", "false");
            store.putString("action_month_warning_time", "false");
            // 取消提醒
            store.commit();
        } else if (store.getBoolean("action_notification_have_week_remind", false)) {
            store.putString("action_week_warning", "false");
            store.putString("action_notification_have_week_remind", "false");
            store.putString("action_week_warning_time", "false");
            // 取消提醒
            store.commit();
        } else if (store.getBoolean("action_notification_have_day_warning", false)) {
            store.putString("action_month_over_warning", "false");
            store.putString("action_notification_have_day_warning", "false");
            // 取消提醒
            store.commit();
        }
        // Notification refresh is skipped while the application instance is null. Otherwise the
        // plan notification is posted or cancelled according to notifaction_onoff, which defaults
        // to on.
        if(WaliApplication.getInstance() != null){
            if (store.getBoolean("notifaction_onoff", true)) {
                NotificationHelper.notifyPlanStatus(ActMain.this, store,
                        WaliApplication.getInstance().getTrafficMonitor().getConsumePlan());
            } else {
                NotificationHelper.cancelTrafficNotification(ActMain.this);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        preferences = PreferenceStore.getInstance();
        // sessionTag is built once per process and prefixed to every statistics line written
        // below.
        if (TextUtils.isEmpty(NetStats.sessionTag)) {
            NetStats.sessionTag = NetStats.buildReportParams();
        }
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        StringBuilder builder = new StringBuilder();
        // Produces a query-style line such as
        // "ac=andnet_switchstate&auto_asyn_onoff=false&mobile_day_limit=0&…", with no trailing '&'
        // after the last pair.
        builder.append(NetStats.sessionTag).append("ac=andnet_switchstate&");
        // 自动同步
        builder.append("auto_asyn_onoff=")
                .append(String.valueOf(preferenceStore.getBoolean("auto_asyn_onoff", false))).append("&");
        // The sync frequency pair is included only when auto sync is on.
        if (preferenceStore.getBoolean("auto_asyn_onoff", false)) {
            // 自动同步频率
            builder.append("auto_asyn_frequency=")
                    .append(String.valueOf(preferenceStore.getInt("auto_asyn_frequency", 1))).append("&");
        }
        builder.append("mobile_day_limit=")
                .append(String.valueOf(preferenceStore.getInt("mobile_day_limit", 0)))
                .append("&");
        // 特定上网时段
        builder.append("mobile_discount_begin_hour=")
                .append(String.valueOf(preferenceStore.getInt("mobile_discount_begin_hour", 21)))
                .append("&");
        builder.append("mobile_discount_end_hour=")
                .append(String.valueOf(preferenceStore.getInt("mobile_discount_end_hour", 6)))
                .append("&");
        builder.append("mobile_discount_onoff=")
                .append(String.valueOf(preferenceStore.getBoolean("mobile_discount_onoff", false))).append("&");
        // 强制断网
        builder.append("mobile_plan_limit_disconnect=")
                .append(String.valueOf(preferenceStore.getBoolean("mobile_plan_limit_disconnect", false))).append("&");
        // 浮标
        builder.append("mobile_traffic_float_window=")
                .append(String.valueOf(preferenceStore.getBoolean("mobile_traffic_float_window", true))).append("&");
        // 流量报告
        builder.append("mobile_traffic_report_onoff=")
                .append(String.valueOf(preferenceStore.getBoolean("mobile_traffic_report_onoff", true))).append("&");
        // 警告流量
        builder.append("mobile_warning_limit=")
                .append(String.valueOf(preferenceStore.getInt("mobile_warning_limit", 90))).append("&");
        // 通知栏
        builder.append("notifaction_onoff=")
                .append(String.valueOf(preferenceStore.getBoolean("notifaction_onoff", true))).append("&");
        // 关注微博
        builder.append("weibo_bingding_switch=")
                .append(String.valueOf(preferenceStore.getBoolean("weibo_bingding_switch", false))).append("&");
        // 浮标开关
        builder.append("float_hide_switch=")
                .append(String.valueOf(preferenceStore.getBoolean("float_hide_switch", true))).append("&");
        // 浮标锁屏显示开关
        builder.append("float_lock_switch=")
                .append(String.valueOf(preferenceStore.getBoolean("float_lock_switch", false)));
        DebugLog.log("Statistic", "setSwitchStatits sb = " + builder);
        // Appended to the local "networkassistantstatic" file, which uploadReportFile may send
        // further down.
        NetStatsUtil.appendStatsLine(ActMain.this, builder.toString(), "networkassistantstatic");

        ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();

        if (TextUtils.isEmpty(NetStats.sessionTag)) {
            NetStats.sessionTag = NetStats.buildReportParams();
        }
        StringBuilder sb = new StringBuilder();
        long period = plan.getPlanBytes();
        long month = plan.getPeriodRxBytes() + plan.getPeriodTxBytes();
        // 按10MB向上取整
        String monthCount = "0MB";
        // Rounds bytes up to the next 10 MB, and exact multiples stay unchanged. For example, 20
        // MB gives (20971519/1048576)/10*10+10 = 20MB, 20 MB plus 1 byte gives 30MB, and 1 byte
        // gives 10MB. A zero or negative plan stays "0MB".
        if (period > 0) {
            monthCount = new StringBuilder().append((((period - 1) / 1024 / 1024) / 10) * 10 + 10).append("MB")
                    .toString();
        }
        String monthMobile = "0MB";
        // Usage for the period is received plus sent bytes, rounded the same way as the plan.
        if (month > 0) {
            monthMobile = new StringBuilder().append((((month - 1) / 1024 / 1024) / 10) * 10 + 10).append("MB")
                    .toString();
        }
        sb.append(NetStats.sessionTag).append("ac=andnet_monthdata&");
        sb.append("monthcount=").append(monthCount).append("&");
        sb.append("monthmobile=").append(monthMobile).append("&");
        sb.append("balanceday=").append(String.valueOf(plan.getBillDay()));
        DebugLog.log("Statistic", "setConsumePlanStatits sb = " + sb);
        NetStatsUtil.appendStatsLine(ActMain.this, sb.toString(), "networkassistantstatic");

        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The threshold is auto_update_days/10 in integer division, so the default 10 gives 1 and
        // any value below 10 gives 0, which always passes. Day-of-month is compared, so last day
        // 28 and today 3 gives 25, which passes, while the same date in the next month gives 0.
        if (Math.abs(preferences.getInt("last_versionupdate_day", 0) - nowDay) >= (preferences.getInt(
                "auto_update_days", 10) / 10)) {
            // Today's day is stored before the check starts, so a later onCreate on the same
            // day-of-month does not pass again at the default threshold.
            preferences.putString("last_versionupdate_day", String.valueOf(nowDay));
            preferences.putString("UpgradeMethod", "2");
            preferences.commit();
            new UpdateChecker(this, UpdateType.AutoType, this);
            NetStats.uploadReportFile(ActMain.this, "networkassistantstatic");
        }
        // Unlike UpdateChecker, this starts on every onCreate, whatever the day check decided.
        UpdateChecker2.start(ActMain.this, this);
        Intent intent = new Intent();
        /* 指定intent的Action */
        intent.setAction("com.evteria.NetworkAssistant.flurry_baoliu");
        /* 广播intent */
        sendBroadcast(intent);

        // Must come before setContentView; Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        uiHandler = new MainHandler(this);
        int btnHeight = (int) (58 * getResources().getDisplayMetrics().density);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);

        tabBar = new MainTabBar(this);
        // The id is set so that the content container can be laid out ABOVE view 1.
        tabBar.setId(1);
        // Tab numbers start at 1, matching showTab's index-1 lookup into tabTags.
        for (int i = 0; i < tabIcons.length; i++) {
            tabBar.addTab(i + 1).setIcons(tabIcons[i]);
        }

        tabBar.setTabSelectListener(tabListener);
        tabBar.selectTab(1);
        final RelativeLayout.LayoutParams params_tab = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, btnHeight);
        params_tab.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(tabBar, params_tab);

        contentContainer = new LinearLayout(this);
        final RelativeLayout.LayoutParams params_content = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params_content.addRule(RelativeLayout.ABOVE, 1);
        rootLayout.addView(contentContainer, params_content);
        // The first tab's content, ActTrafficMonitor under "MONITOR", is embedded directly here
        // rather than through showTab.
        Intent activityIntent = new Intent(this, ActTrafficMonitor.class);
        final Window w = getLocalActivityManager().startActivity(tabTags[0],
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final View wd = w.getDecorView();
        contentContainer.addView(wd);

        // 这些渠道隐藏推荐标签，当前渠道为1001004
        if ("6605001".equals("1001004") || "6603001".equals("1001004")
                || "2039000".equals("1001004") || "2040000".equals("1001004")
                || "8004000".equals("1001004") || "4501090".equals("1001004")
                || "6608001".equals("1001004") || "2050000".equals("1001004")
                || "6006000".equals("1001004") || "6610002".equals("1001004")
                || "4502043".equals("1001004") || "2047000".equals("1001004")) {
            tabBar.hideTab(5);
        }

        Intent in = getIntent();

        // When the app was opened from a notification, message 1003 is posted to uiHandler instead
        // of refreshing the notification here.
        if (preferences.getBoolean("action_open_from_notification", false)) {
            uiHandler.sendEmptyMessage(1003);
        } else if (preferences.getBoolean("notifaction_onoff", true)) {
            NotificationHelper.notifyPlanStatus(ActMain.this, preferences,
                    WaliApplication.getInstance().getTrafficMonitor().getConsumePlan());
        } else {
            NotificationHelper.cancelTrafficNotification(ActMain.this);
        }
        // Must exist before any key event, because dispatchKeyEvent and onKeyDown call
        // menuPanel.isShowing() without a null check.
        menuPanel = new MenuPopup(this, rootLayout);
        menuPanel.setListener(menuListener);

        SettingsStore pref = PreferenceStore.getInstance();
        // Only a null check is made, so storing any value, here "false", prevents the dialog on
        // later launches.
        if (pref.getString("isFirstLogin") == null) {
            SimpleMessageDialog loginDialog = new SimpleMessageDialog(ActMain.this);
            loginDialog.setDialogTitle(getResources().getString(R.string.first_login_dialog_title));
            loginDialog.setDialogMessage(getResources().getString(R.string.first_login_dialog_msg));
            loginDialog.setNegativeButton(R.string.dialog_iknow, new MainDialogFirstListener(ActMain.this));
            loginDialog.show();
            pref.putString("isFirstLogin", "false");
            pref.commit();
        }
        // Paired with onEndSession in onDestroy, so this session spans the activity's whole
        // lifetime.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        if (in != null && in.getAction() != null) {
            if (in.getAction().equals("Widget")) {
                FlurryAgent.onEvent("widget_liuliang");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the embedded child windows before the group is torn down.
        contentContainer.removeAllViews();
        System.gc();
        FlurryAgent.onEndSession(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU toggles the popup and returns false in both cases, so super.onKeyDown is never
        // called for it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (menuPanel.isShowing()) {
                menuPanel.dismiss();
            } else {
                menuPanel.show();
            }
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (menuPanel.isShowing()) {
                menuPanel.dismiss();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
