/*
 * Activity for the traffic compression plugin page. onCreate derives the number of days since
 * first use; initViews builds the title bar and CompressMainLayout and seeds the headline figures
 * from PreferenceStore. pluginStateUpdate picks the top banner from the plugin, access point and
 * network state. onResume registers a receiver for connectivity changes and proxy start/stop
 * broadcasts and pulls server statistics at most once per two hours; onPause unregisters it.
 * refresh handles a manual pull, throttled to once a minute, and reports the outcome to
 * loadHandler as message 10002.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.control.menu.MenuPopup;
import com.evteria.compress.layout.CompressMainLayout;
import com.evteria.compress.utils.CompressUtils;
import com.evteria.compress.utils.ReportExporter;
import com.evteria.compress.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.Holder;
import unnamed.NetUtils;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;
import unnamed.SoftwareInfo;
import unnamed.TrafficUtils;
import unnamed.UserStats;

public class ActCompress extends ActBase {
  /**
   * 用户总数
   */ 
	String userNumText; 
  /**
   * 压缩图片总数
   */
  String imageNumText;
	
  /**
   * 云节点数
   */
  String cloudNodeNumText;

  /**
   * 累计节省流量
   */
  String totalSaveText;

  /**
   * 累计加速
   */
  String totalSpeedUpText;

  /**
   * 服务器配置
   */
  SoftwareInfo totalReport;

  /**
   * 服务器统计数据
   */
  UserStats totalStatistics;

  ProgressDialog progressDialog;

  /**
   * 插件的主界面
   */
  CompressMainLayout mainLayout;
  /**
   * 配置存储
   */
  PreferenceStore prefs;

  Handler mHandler = new ActCompressHandler(this);

  /**
   * 插件使用天数
   */
  int useCount;

  /**
   * 广播接收者
   */
  private RefreshReceiver mRefreshReceiver;

  List appList;

  private CompressSwitchPrefListener prefsListener;

  /**
   * 获取服务器数据
   * @return 网络可用时为true
   */
  private boolean FetchReportData() {
      // The result depends only on network availability: a null from any remote fetch is skipped,
      // and the method still returns true.
      boolean result = false;
      if (NetUtils.isNetworkAvailable(this)) {
          // 获取统计数据
          ResultCallback callback = new ProxyInfoCallback(this);
          Holder holder = new Holder(0);
          UserStats infoTotal = RemoteApi.fetchObject(this, PreferenceStore.getInstance(), holder);
          if (infoTotal != null) {
              callback.onResult(infoTotal);
          }
          
          // 获取服务器数据 当月数据
          ResultCallback callbackConfig = new ConfigInfoCallback(ActCompress.this);
          Holder h = new Holder(0);
          PreferenceStore store = PreferenceStore.getInstance();
          // The fetched string is saved as TotalReportAddress before the month query, and only a
          // non-null string leads to the list request for the current yyyyMM month, reusing the
          // same Holder h.
          String reportAddr = RemoteApi.fetchStringByPeriod(this, store, h);
          if (reportAddr != null) {
              store.putString("TotalReportAddress", reportAddr);
              String yearMonth = new SimpleDateFormat("yyyyMM").format(new Date());
              SoftwareInfo reportObject = RemoteApi.fetchObjectList(this, store, h, yearMonth);
              if (reportObject != null) {
                  callbackConfig.onResult(reportObject);
              }
          }
          ReportExporter.exportMonthlyReport(this, new ApnListCallback(this));

          // The millisecond timestamp is stored as text and compared in onResume to enforce the
          // two-hour interval; commit persists it.
          prefs.putString("twoHoursGetOnce", System.currentTimeMillis() + "");
          prefs.commit();
          
          result = true;
      }
      return (result);
  }
	
	/**
	 * 根据状态显示各种信息，实时
	 */
	final void pluginStateUpdate() {
	  final PreferenceStore prefs = PreferenceStore.getInstance();
	  final String advanceProxy = prefs.getString("advanceProxy");
    // Checks run in priority order: a missing proxy package first, then, unless advanced proxy
    // mode is on, a deleted and then a modified access point; the connection state is shown only
    // when none of these applies.
    if (!CompressUtils.isPackageSupported(this, "com.evteria.NetworkAssistant.core.proxy")) {
      mainLayout.showTopAction("插件已被卸载", "压缩插件已被卸载，\n服务无法启用", "立即安装", new QuickActionOneListener(this));
    } else if (!("true".equals(advanceProxy)) && !(ProxyManager.getInstance().hasApnRecord()) && !"true".equals(prefs.getString("isAdvance"))) {
      mainLayout.showTopAction("接入点已被删除", "请创建接入点，否则\n无法压缩流量", "立即创建", new QuickActionTwoListener(this));
    } else if (!("true".equals(advanceProxy)) && (ProxyManager.getInstance().isApnMissing()) && !"true".equals(prefs.getString("isAdvance"))) {
      mainLayout.showTopAction("接入点已被修改", "请及时修复，否则无\n法压缩流量", "立即修复", new QuickActionThreeListener(this));
    } else { 
      // Wi-Fi takes precedence over the service switch: on Wi-Fi the banner reports the service as
      // paused even if compression is enabled.
      if (NetUtils.isWifiConnected(this)) {
        mainLayout.showTopState(R.drawable.img_speed_top_left_right_trans, userNumText, imageNumText, cloudNodeNumText, "当前WiFi上网，服务暂停");
      } else {
        // The service counts as off only when both advanceProxy and compress_service_onoff are
        // false or unset, since both default to false.
        if (!prefs.getBoolean("advanceProxy", false) && !prefs.getBoolean("compress_service_onoff", false)) {
          mainLayout.showTopState(R.drawable.img_speed_top_left_right_black, userNumText, imageNumText, cloudNodeNumText, "当前服务已被关闭");
        }  else {
          if (NetUtils.isMobileConnected(this)) {
            mainLayout.showTopState(R.drawable.img_speed_top_left_right, userNumText, imageNumText, cloudNodeNumText, "当前2G/3G上网,服务已启动");
          } else {
            mainLayout.showTopState(R.drawable.img_speed_top_left_right_black, userNumText, imageNumText, cloudNodeNumText, "当前未联网,服务已暂停");
          }
        }
      }
    }
    // The notice row is refreshed on every call, whichever banner was chosen above.
    mainLayout.showTopNotice(String.valueOf(totalSaveText), String.valueOf(useCount), String.valueOf(totalSpeedUpText));
	}

  @Override
  protected void onResume() {
    com.flurry.android.FlurryAgent.logEvent("shrink");
    pluginStateUpdate();
    // The receiver is registered only when none is held, so repeated resumes don't register twice;
    // onPause clears the field so the next resume registers again.
    if (mRefreshReceiver == null) {
      mRefreshReceiver = new RefreshReceiver(this);
      IntentFilter filter = new IntentFilter("android.net.conn" +
          ".CONNECTIVITY_CHANGE");
      filter.addAction("com.evteria.proxy.start");
      filter.addAction("com.evteria.proxy.stop");
      registerReceiver(mRefreshReceiver, filter);
    }
    pageTracker.resume();
    // The interval 7200000 ms is 2 h × 3600 s × 1000 ms; the stamp read here is written by
    // FetchReportData.
    long nowTime = System.currentTimeMillis();
    String twoHoursGetOnceval = prefs.getString("twoHoursGetOnce");
    // 如果是首次进入压缩页面，或者该离上次连接服务器的时间间隔超过两小时
    if (twoHoursGetOnceval == null || nowTime - Long.valueOf
        (twoHoursGetOnceval) > 7200000L) {
      // 获取服务器数据
      FetchReportData();
    } 
    super.onResume();
  }
	
  @Override
  protected void onPause() {
    // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and any
    // exception ignored; the field is cleared only when unregistering succeeds.
    try {
      unregisterReceiver(mRefreshReceiver);
      mRefreshReceiver = null;
    } catch(Exception e) { }
    loadHandler.cancel();
    stopRefresh();
    pageTracker.pause();
    super.onPause();
  }
	
  @Override
  protected final void onRelease() {
  }
	
	/**
	 * 初始化标题栏和主界面
	 */
  @Override
  protected final void initViews(boolean fg, boolean modifyPref) {
		// The modifyPref argument is ignored; the base class always receives true.
		super.initViews(fg, true);
		pageTracker.setPage(1);
		
		prefsListener = new CompressSwitchPrefListener(this);
		// A missing first key marks the first opening: the guide activity is started, and the key
		// is set to false and committed so the guide is not started again.
		if (prefs.getString("first") == null) {
			startActivity(new Intent(this,ActCompressGuider.class));
			prefs.putString("first", "false");
			prefs.commit();
		}
		prefs.registerListener(prefsListener);
		
//    开始布局
		int titleBarHeight = (int)(40f * density);
		TitleBar tb = new TitleBar(this);
		tb.setTitle("流量压缩");
		// Without a noMenu extra the right edge gets a settings button; with it, it gets a
		// back-button drawable wired to CloseClickListener.
		if (getIntent().getStringExtra("noMenu") == null) {
			tb.addEdgeButton(1, new int[] { 1, -1 } ,R.drawable.selector_setting_button, new CompressEntryClickListener(this));
		} else {
			tb.addEdgeButton(1, new int[] { 0, -1 } ,R.drawable.selector_back_button, new CloseClickListener(this));
		}
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleBarHeight);
		titleLayout.addView(tb,lp3);

		mainLayout = new CompressMainLayout(this);
		contentLayout.addView(mainLayout);
		ResultCallback callback = new ApnListLoadCallback(this);
		// Traffic records are loaded under a key built from currentMouth and the current yyyyMM
		// month; the callback runs only for a non-empty list, and appList is shown as it stands
		// afterwards.
		ArrayList records = TrafficUtils.loadRecords(this, "currentMouth" + new SimpleDateFormat("yyyyMM").format(new Date()));
		if (records != null && records.size() > 0) {
			 callback.onResult(records);
		}
		mainLayout.showAppList(appList);
    
    // Cached server totals fill the header: counts missing from the store show the loading text
    // 加载中, and traffic figures default to 0.
    userNumText = prefs.getString("totalUserNum");
    if (null == userNumText) {
        userNumText = "加载中";
    }
    imageNumText = prefs.getString("totalImageNum");
    if (null == imageNumText) {
        imageNumText = "加载中";
    }
    cloudNodeNumText = prefs.getString("totalCloudNodeNum");
    if (null == cloudNodeNumText) {
        cloudNodeNumText = "加载中";
    }
    totalSaveText = prefs.getString("TotalSave");
    if (null == totalSaveText) {
        totalSaveText = "0";
    }
    totalSpeedUpText = prefs.getString("TotalSpeedUp");
    if (null == totalSpeedUpText) {
        totalSpeedUpText = "0";
    }
    // This runs after the texts above are set, because the banner and the notice read them.
    pluginStateUpdate();
	}

  @Override
  public final void refresh() {
    // A pull within 60000 ms of the last successful one is skipped and reported as NODATA after 2
    // s; otherwise the outcome is posted after 3 s, and the time is stored only on success.
    long result = PreferenceStore.getInstance().getLong("last_drop_time", 0L);
    if (System.currentTimeMillis() - result <= 60000L) {
      Message msg = loadHandler.obtainMessage(10002);
      msg.obj = LoadState.NODATA;
      loadHandler.sendMessageDelayed(msg, 2000L);
    } else {
      Message msg = loadHandler.obtainMessage(10002);
      if (FetchReportData()) {
        msg.obj = LoadState.SUCCESSFUL;
        // 记录拉取时间，1分钟内不再重复拉取
        PreferenceStore.getInstance().putString("last_drop_time", "" + System.currentTimeMillis());
      } else {
        msg.obj = LoadState.FAILED;
      }
      loadHandler.sendMessageDelayed(msg, 3000L);
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    prefs = PreferenceStore.getInstance();
    String firstDayval = prefs.getString("first_day");
    if (firstDayval == null) {
      prefs.putString("first_day", String.valueOf(System.currentTimeMillis()));
      useCount = 1;
    } else {
      long firstDayLongVal = prefs.getLong("first_day", System.currentTimeMillis());
      // The day count includes the first day: 36 hours after first_day gives 129600000 / 86400000
      // = 1, plus 1, so useCount is 2; on the very first run first_day is recorded and useCount is
      // 1.
      useCount = (int) ((System.currentTimeMillis() - firstDayLongVal) / 86400000L) + 1;
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    try {
      // The listener is removed inside a try, so any exception here still lets super.onDestroy
      // run.
      prefs.unregisterListener(prefsListener);
    } catch (Exception e) {}
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Custom key handling applies only when the activity runs inside an ActMain parent; otherwise
    // keys go straight to the default handling.
    ActMain parentActivity = (ActMain) getParent();
    if (parentActivity != null) {
      MenuPopup menu = parentActivity.getMenuPanel();
      // Key code 82 is the Menu key: it toggles the parent's popup menu and returns false.
      if (event.getKeyCode() == 82) {
        if (menu.isShowing()) {
          menu.dismiss();
        } else {
          menu.show();
        }
        return false;
      }
      // Key code 4 is the Back key: an open popup is dismissed first, and only a Back press with
      // no popup showing reaches the default handling.
      if (event.getKeyCode() == 4) {
        if (menu.isShowing()) {
          menu.dismiss();
          return false;
        }
        return super.onKeyDown(keyCode, event);
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
