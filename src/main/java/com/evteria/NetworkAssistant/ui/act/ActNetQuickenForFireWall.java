/*
 * Builds the traffic-compressor screen: a title bar with back and refresh buttons, a header card
 * with the proxy component's version and the cumulative saved traffic from preferences, and either
 * this month's per-app traffic list or an empty-state hint. initViews does all the layout work and
 * then checks a stored timestamp. If that timestamp is missing or more than two hours old,
 * startRefreshIfConnected launches a QuickenFireWallLoader thread, but only when a network is
 * available. The list, hint, container and saved-traffic fields are package-visible, and the
 * handler, loader and listener objects are each constructed with this activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.CompressAppListForFireWall;
import com.evteria.NetworkAssistant.ui.control.item.JiaSuTop;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DebugLog;
import unnamed.IconCache;
import unnamed.NetUtils;
import unnamed.PreferenceStore;
import unnamed.SoftwareInfo;
import unnamed.TrafficUtils;

/**
 * 瓦力流量压缩器
 */
public class ActNetQuickenForFireWall extends ActBase {
    //应用流量列表
    List appList;
    ArrayList pendingList;
    CompressAppListForFireWall appListView;
    LinearLayout listContainer;
    private TextView emptyHint;
    /**
     * Built at field initialization with a reference to this activity, so it already exists before
     * initViews or any loader thread can post to it.
     */
    Handler messageHandler = new QuickenFireWallHandler(this);
    
    /**
     * Raw cumulative value read from the "TotalSave" preference, kept as text; initViews replaces
     * null with "0" and formats it for totalSaveView.
     */
    String totalSave;
    TextViewTTF totalSaveView;
    
    PreferenceStore prefs;
    SoftwareInfo flowHelper;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    protected final void initViews(boolean isLand, boolean isFirstTime) {
    	super.initViews(isLand, isFirstTime);
    	prefs = PreferenceStore.getInstance();
    	//返回状态栏
    	int titleBarHeight = (int) (40 * density);
        TitleBar actQuickBar = new TitleBar(this);
        actQuickBar.setTitle("瓦力流量压缩器");
        // The back and refresh listeners are each built around this activity; the int arrays are
        // passed to TitleBar unchanged.
        actQuickBar.addEdgeButton(1, new int[]{0, -1}, R.drawable.selector_back_button,
	                new QuickenFireWallCloseListener(this));
		actQuickBar.addEdgeButton(2, new int[]{1, -1},
				R.drawable.selector_refresh_button,
				new QuickenFireWallRefreshListener(this));
        LinearLayout.LayoutParams actQuickParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleLayout.addView(actQuickBar, actQuickParams);
        //瓦力流量压缩器Label
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgLp.setMargins((int) (8 * density), (int) (15 * density), (int) (8 * density), 0);
        //显示瓦力流量压缩器标题和版本名称的Layout_left
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundResource(R.drawable.bg_label);
		ImageView iv = new ImageView(this);
		// Ids 1 (icon) and 2 (name) are the anchors for the RelativeLayout rules below: the name
		// sits right of and top-aligned with the icon, the version sits below the name, and the
		// hint sits below the icon. They only need to be unique within rl.
		iv.setId(1);
		iv.setImageResource(R.drawable.ic_firewall_last_item);
		RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(
				(int) (45 * density), (int) (45 * density));
		ivLp.setMargins((int) (15 * density), (int) (15 * density), (int) (10 * density),
				(int) (5 * density));
		rl.addView(iv, ivLp);
		TextViewTTF appName = new TextViewTTF(this);
		appName.setTextSize(16);
		appName.setTextColor(getResources()
				.getColor(R.color.color_text_gray_dark));
		appName.setId(2);
		appName.setText("瓦力流量压缩器");
		RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameLp.addRule(RelativeLayout.RIGHT_OF, 1);
		nameLp.addRule(RelativeLayout.ALIGN_TOP, 1);
		rl.addView(appName, nameLp);
		TextViewTTF appStatus = new TextViewTTF(this);
		appStatus.setTextColor(getResources().getColor(
				R.color.color_text_gray_dark));
		// 获得app的版本
		appStatus.setText("版本:" + IconCache.getInstance().getAppByPackage("com.evteria.NetworkAssistant.core.proxy").getVersionName());
		RelativeLayout.LayoutParams appStatusLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		appStatusLp.addRule(RelativeLayout.BELOW, 2);
		appStatusLp.addRule(RelativeLayout.RIGHT_OF, 1);
		rl.addView(appStatus, appStatusLp);
		TextViewTTF appInstallStatus = new TextViewTTF(this);
		appInstallStatus.setPadding(0, 0, 0, (int) (10 * density));
		appInstallStatus.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		appInstallStatus.setText("*压缩器本身不会消耗流量");
		RelativeLayout.LayoutParams appInstallStatusLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		appInstallStatusLp.addRule(RelativeLayout.BELOW,1);
		appInstallStatusLp.addRule(RelativeLayout.ALIGN_LEFT, 1);
		rl.addView(appInstallStatus,appInstallStatusLp);
		//累计减少的流量值、瓦力流量压缩器Label_Right
		LinearLayout right = new LinearLayout(this);
		right.setGravity(Gravity.CENTER);
		right.setOrientation(LinearLayout.VERTICAL);
    	right.setBackgroundResource(R.drawable.img_quicken_firewall);
		//获得累计减少的流量值
		 totalSave = prefs.getString("TotalSave");
		 // Defaulting to "0" means a first run with no stored total still gives formatTraffic a
		 // numeric string.
		 if (totalSave == null) {
			 totalSave = "0";
		 }
		//获得转换的流量单位
		 String totalUnit = JiaSuTop.formatTraffic(totalSave).split(",")[1];
		 if ("0".equals(JiaSuTop.formatTraffic(totalSave).split(",")[0])) {
			 totalUnit = "KB";
		 }
		totalSaveView = new TextViewTTF(this);
		totalSaveView.setGravity(Gravity.CENTER);
		totalSaveView.setTextSize(20);
		// The number is bold and both the number and unit take the green font colour; the unit
		// follows the number after a space.
		totalSaveView.setText(Html.fromHtml("<font color=#b7f902><b>" +
				   JiaSuTop.formatTraffic(totalSave).split(",")[0] + "</b> "+totalUnit+"</font>"));
		
		LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		right.addView(totalSaveView, rightLp);
		TextViewTTF dataUnit = new TextViewTTF(this);
		dataUnit.setGravity(Gravity.CENTER);
		dataUnit.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
		dataUnit.setText("代理流量");
		right.addView(dataUnit, rightLp);
		RelativeLayout.LayoutParams rightRlLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightRlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightRlLp.setMargins(0, (int) (15 * density), (int) (13 * density), 0);
		rl.addView(right, rightRlLp);
		
		contentLayout.addView(rl,imgLp);
		//应用的流量列表及无数据提示
		listContainer = new LinearLayout(this);
		// Records are stored per month under "currentMouth" followed by the yyyyMM stamp of the
		// current date, so a new month starts with an empty list.
		String date = new SimpleDateFormat("yyyyMM").format(new Date());
		String currentMonth = "currentMouth"+date;
		ArrayList temp = TrafficUtils.loadRecords(this, currentMonth);
		emptyHint = new TextViewTTF(this);
		emptyHint.setPadding(0, (int)(80*density), 0, 0);
		emptyHint.setText("经代理中转流量的应用会在这里显示");
		emptyHint.setGravity(Gravity.CENTER);
		emptyHint.setBackgroundResource(R.drawable.bg_speed_no_data);
		// buildUsageReport turns the raw month records into the per-app list that the adapter view
		// shows.
		appList = TrafficUtils.buildUsageReport(temp);
		DebugLog.debug("temp.size"+temp.size());// 获取所有流量使用记录的List
		DebugLog.debug("listData.size"+appList.size());// 获取应用列表的List
		appListView = new CompressAppListForFireWall(this);
		appListView.setItems(appList);
		
		// Exactly one of emptyHint or appListView is added to listContainer; the other is only
		// marked GONE and is never attached here.
		if (appList.size() == 0) {
			appListView.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			listContainer.addView(emptyHint, lp);
		}else {
			emptyHint.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			listContainer.addView(appListView, layoutParams);
		}
		LinearLayout.LayoutParams listContainerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		listContainerLp.setMargins((int) (10 * density), (int) (10 * density), (int) (10 * density),
				(int) (10 * density));
		contentLayout.addView(listContainer, listContainerLp);
    	// Refreshes when "twoHoursGetOnce" is absent or older than 7,200,000 ms. For example, a
    	// stamp from three hours ago gives 10,800,000 ms elapsed, so a refresh starts. The stored
    	// text must be a millisecond count, because Long.valueOf throws on anything else.
    	long currentTime = System.currentTimeMillis();
    	String time = prefs.getString("twoHoursGetOnce");
    	if (time != null) {
			if ((currentTime - Long.valueOf(time)) > 1000 * 60 * 60* 2) {
				startRefreshIfConnected();
			}
		}else {
			startRefreshIfConnected();
		}
    }
    
    @Override
    protected final void onRelease() {
    	
    }
    /**
     * 有网络连接时，刷新流量相关
     * 
     */
    final boolean startRefreshIfConnected() {
    	// Returns true only when a network was available and the loader thread was started; when
    	// offline, nothing is queued and false is returned.
    	boolean dataConnected = false;
        boolean connected = NetUtils.isNetworkAvailable(this);
        if (connected) {
            new Thread(new QuickenFireWallLoader(this)).start();
            dataConnected = true;
        }
        return dataConnected;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so each start and stop pair
        // brackets one session.
        com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        com.flurry.android.FlurryAgent.logEvent("2g/3g_xiangdan_daili");
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.flurry.android.FlurryAgent.onEndSession(this);
    }
    
	@Override
	public final void refresh() {
	}
}
