/*
 * Recommended-apps screen with three tabs, a paged list and an optional bottom ad bar. initViews
 * selects tab 1 and requests the first 30-item page from the appchina source on a
 * RecommendLoadThread. It also clears notification flags and re-posts or cancels the traffic
 * notification. Paging state lives in pageIndex, isLoading, loadFinished and recommendList, and
 * resetList returns all of them to the start. Icons are fetched into the cache directory on a
 * FileDownloadThread, and updateIconPath stores the local path on matching entries. onRelease
 * drops every pending message code the handler uses.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.obtevel.android.ad.UMOBAdView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.CompressRatioTab;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.OnTabSelectedListener;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.RecommendListLayout;
import com.evteria.NetworkAssistant.ui.layout.RecommendSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppListProvider;
import unnamed.AppListSource;
import unnamed.FileDownloadThread;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;

public class ActRecommend extends ActBase implements cn.obtevel.android.ad.AdCallback {
	
	// 推荐应用
	public static final int[][] tabBackgrounds = new int[][]{
		{R.drawable.bg_compress_tab_left, R.drawable.bg_compress_tab_left_highlight},
		{R.drawable.bg_compress_tab_middle, R.drawable.bg_compress_tab_middle_highlight},
		{R.drawable.bg_compress_tab_right, R.drawable.bg_compress_tab_right_highlight}
	};
	int currentTab;
	CompressRatioTab tabBar;
	AppListSource sourceType;
	int pageIndex;
  List recommendList = new ArrayList();
  List cachedList = new ArrayList();
	boolean isLoading;
	boolean loadFinished;
	ProgressDialog progressDialog;
	RecommendListLayout listLayout;
  Handler messageHandler = new RecommendHandler(this);
	
  private OnTabSelectedListener tabListener =
		new RecommendTabListener(this);
  private ListView listView;
	private RecommendSelectListener listListener =
		new RecommendItemListener(this);
	private AbsListView.OnScrollListener scrollListener =
		new RecommendScrollListener(this);

	// 每页固定加载30条
	void reloadPage(AppListSource source, int pageSize, int offset) {
		loadRecommendPage(source, 30, offset);
	}

	/**
	 * Linear scan that updates every entry sharing the URL, not just the first. Each entry must
	 * return a non-null icon URL, or equals throws.
	 */
	void updateIconPath(List list, String url, String path) {
		for (int i = 0; i < list.size(); i++) {
			AppInfo app = (AppInfo) list.get(i);
			if (app.getIconUrl().equals(url)) {
				app.setLocalPath(path);
			}
		}
	}

	// 将图标下载到本地目录，文件名取URL的哈希值加最后一段
	void downloadIcons(boolean fromCache, List list) {
		ArrayList entries = new ArrayList();
		// Keyed by URL, so entries with the same icon URL are downloaded once. For example, a URL
		// ending in "/icon.png" maps to the hex hash of the whole URL plus "_icon.png".
		HashMap map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			String url = ((AppInfo) list.get(i)).getIconUrl();
			File dir = AppListProvider.getCacheDir(this);
			String[] parts = url.split("/");
			String fileName = Integer.toHexString(url.hashCode()) + "_" + parts[parts.length - 1];
			map.put(url, new File(dir, fileName));
		}
		// entries holds the Map.Entry pairs of URL to target File. Their order follows HashMap
		// iteration, not the order of the list.
		for (Object entry : map.entrySet()) {
			entries.add(entry);
		}
		new FileDownloadThread(this, entries, new DownloadUrlCallback(this, list, fromCache)).start();
	}

	/**
	 * Returns immediately; the page arrives later from the thread.
	 */
	void loadRecommendPage(AppListSource source, int pageSize, int offset) {
		new RecommendLoadThread(this, source, pageSize, offset).start();
	}

	void markLoadFinished(boolean finished) {
		loadFinished = true;
	}

	/**
	 * Pushes the emptied list to the layout before resetting the counters, so the next load starts
	 * at offset 0 and scroll-triggered loading is allowed again.
	 */
	void resetList() {
		recommendList.clear();
		listLayout.setItems(recommendList);
		pageIndex = 0;
		isLoading = false;
		loadFinished = false;
		listLayout.hideEmptyView();
	}

	void startRefreshThread() {
		new BannerLoadThread(this).start();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	@Override
	protected final void initViews(boolean isLand, boolean isFirstTime) {
		// The base layout is always built as non-landscape and first-time, whatever arguments
		// arrive.
		super.initViews(false, true);
		
		int titleBarHeight = (int) (40 * density);
        TitleBar recommendTitleBar = new TitleBar(this);
        recommendTitleBar.setTitle("应用推荐");
        LinearLayout.LayoutParams solfeLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleLayout.addView(recommendTitleBar, solfeLp);
		String[] tabNames = new String[]{"编辑推荐", "精品应用", "装机必备"};
		tabBar = new CompressRatioTab(this);
		// Tab ids run from 1 to 3; selectTab(1) and currentTab = 1 must agree, since the listener
		// compares against currentTab.
		for (int i = 0; i < tabBackgrounds.length; ++i) {
			tabBar.addTab(
					i + 1,
					tabNames[i],
					tabBackgrounds[i], tabListener);
		}
		tabBar.selectTab(1);
		currentTab = 1;

		int marginExt = (int) (10 * density);
		int tabHeight = (int) (40 * density);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
		tabParams.setMargins(marginExt, marginExt, marginExt, marginExt);
		contentLayout.addView(tabBar, tabParams);
		
		listLayout = new RecommendListLayout(this);
		contentLayout.addView(listLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		listLayout.setListener(listListener);
		
		listView = listLayout.getListView();		
		listView.setOnScrollListener(scrollListener);

		pageTracker.setPage(1);
		// load recommend page
		sourceType = AppListSource.appchina;
		// pageIndex is still its default 0 on first build, so this requests the first page.
		loadRecommendPage(sourceType, 30, pageIndex);
		PreferenceStore prefs = PreferenceStore.getInstance();
		// When the screen was opened from a recommendation notification, its flags are overwritten
		// and committed so the next open does not treat it as notification-driven.
		if (prefs.getBoolean(
						"action_open_from_notification", false)
                && prefs.getBoolean("action_notification_have_app_recommend", false)) {
            prefs.putString("action_app_recommend", "false");
            prefs.putString("action_notification_have_app_recommend", "false");
            prefs.commit();
        }
		// The setting defaults to on. When it is on, the traffic notification is refreshed from
		// the current consume plan; when it is off, any existing one is removed.
		if (prefs.getBoolean(
						"notifaction_onoff", true)) {
			NotificationHelper.notifyPlanStatus(this, prefs, WaliApplication.getInstance().getTrafficMonitor().getConsumePlan());
        } else {
        	NotificationHelper.cancelTrafficNotification(this);
        }
		// 如果配置了广告，显示广告
		if ("2002000".equals("1001004")) {
			int adHeight = (int) (55 * density);
			adContainer = new RelativeLayout(this);
			adContainer.setId(11);
	        // The ad container is pinned to the bottom at 55 dp, and contentLayout is re-anchored
	        // between the title and the container so the list does not run under the ad.
	        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.MATCH_PARENT,
	                adHeight);
	        containerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        rootLayout.addView(adContainer, containerLp);
			RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        flp.addRule(RelativeLayout.ABOVE, adContainer.getId());
	        flp.addRule(RelativeLayout.BELOW, titleLayout.getId());
	        contentLayout.setLayoutParams(flp);
	        
	        UMOBAdView adView = new UMOBAdView(this);
	        adView.setAdListener(this);
			adView.setTextColor("#ffffffff");
			adView.setBackgroundColor("#00000000");
			adView.setTransparency(255);
			adView.setRefreshInterval(20);
			RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			adViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adContainer.addView(adView, adViewLp);
		}
	}
	
	private RelativeLayout adContainer;
	@Override
	public final void onClose() {
		// Ad close callback; 8 is View.GONE, so the bar also stops taking space.
		adContainer.setVisibility(8);
	}
	
  @Override
	protected void onResume() {
		com.flurry.android.FlurryAgent.logEvent("recmd");
		pageTracker.resume();
		super.onResume();
	}

	@Override
	protected final void onRelease() {
		// Removes each message code the handler may still have queued, so none reaches views after
		// release.
		messageHandler.removeMessages(2001);
		messageHandler.removeMessages(2000);
		messageHandler.removeMessages(1004);
		messageHandler.removeMessages(1003);
		messageHandler.removeMessages(3001);
		messageHandler.removeMessages(1001);
		messageHandler.removeMessages(1005);
		messageHandler.removeMessages(1002);
		messageHandler.removeMessages(3002);
	}
	
	@Override
	public final void refresh() {
		// If the last drop time is within 60,000 ms, message 10002 carries NODATA after 2 s;
		// otherwise it goes without a state after 3 s. For example, a drop 30 s ago yields NODATA.
		long noDataTime = PreferenceStore.getInstance().getLong("last_drop_time", 0L);
    	long currentTime = System.currentTimeMillis();
    	if (currentTime - noDataTime <= 60000L) {
    		Message m = loadHandler.obtainMessage(10002);
        	m.obj = LoadState.NODATA;
            loadHandler.sendMessageDelayed(m, 2000L);
    	} else { 
    		Message m = loadHandler.obtainMessage(
            		10002);
            loadHandler.sendMessageDelayed(m, 3000L);
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
	
    @Override
    protected void onStop() {
    	com.flurry.android.FlurryAgent.onEndSession(this);
        super.onStop();
    }
    
    @Override
	protected void onPause() {
		// Pending load messages are cancelled and page tracking pauses here; onResume resumes the
		// tracker.
		loadHandler.cancel();
		pageTracker.pause();
		super.onPause();
	}
    
	@Override
	protected void onStart() {
		com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	
}
