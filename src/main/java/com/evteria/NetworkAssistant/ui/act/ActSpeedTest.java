/*
 * Runs a network speed test screen whose layout listeners call back into the package-level methods
 * here. confirmAndStartTest asks for confirmation on mobile data, then startTest resets the
 * display and creates a RedirectResolver that reports through a SpeedTestCallback. Samples are
 * buffered in currentSpeeds and averageSpeeds, and showNextSpeedSample drains them through
 * uiHandler as message 1001, ending with 1004. showResult then opens ActSpeedTestResult with the
 * totals from stats. A connectivity receiver lives from onCreate to onDestroy, and onStop cancels
 * any running download and drops queued messages.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;
import com.evteria.NetworkAssistant.ui.layout.SpeedTestLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.DebugLog;
import unnamed.NetUtils;
import unnamed.RedirectResolver;
import unnamed.SimpleMessageDialog;
import unnamed.SpeedSample;

/**
 * 网络测速功能界面
 */
public class ActSpeedTest extends ActBase 
{
    SpeedTestLayout speedTestLayout;
    ProgressDialog progressDialog;

    /**
     * The three status labels used by updateNetworkLabel.
     */
    private final String wifiLabel = "WiFi";
    private final String mobileLabel = "2G/3G";
    private final String disconnectedLabel = "未连接";

    private NetworkStateReceiver2 netReceiver;
    /**
     * The resolver for the current test; onStop cancels it and sets it to null.
     */
    RedirectResolver download = null;

    //当前速度分布图缓存
    List currentSpeeds = new ArrayList();
    //平均速度分布图缓存
    List averageSpeeds = new ArrayList();

    /**
     * Both flags are reset by onStop; idle also becomes true when showNextSpeedSample finds the
     * buffers empty.
     */
    boolean testing;
    boolean idle = true;
    /**
     * -1 means a general test with no target site; the result screen reads any negative id as that
     * case.
     */
    int selectedWebsiteId;
    /**
     * Parallel arrays filled by showWebsiteChooser: index i of the names matches index i of the
     * URLs.
     */
    String[] websiteNames, websiteUrls;

    /**
     * showResult reads it without a null check, so it must be assigned before a result is shown.
     */
    SpeedSample stats;

    Handler uiHandler;

    public ActSpeedTest(){
        this.uiHandler = new SpeedTestHandler(this);
    }

    private WelcomeSelectListener tabListener = new SpeedTestMenuListener(this);
    private IndexSelectListener itemListener = new SpeedTestActionListener(this);

    @Override
    protected final void initViews(boolean clean, boolean onCreate)
    {
        // onCreate is always passed as true here, whatever the caller passed.
        super.initViews(clean, true);

        int mDensityDpi = (int) (40 * density);

        TitleBar titleView0 = new TitleBar(this);
        titleView0.setTitle("网络测速");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mDensityDpi);
        titleLayout.addView(titleView0, params);

        speedTestLayout = new SpeedTestLayout(this);
        contentLayout.addView(speedTestLayout);

        speedTestLayout.setLayoutListener(tabListener);
        speedTestLayout.setActionListener(itemListener);

        // Reset on every view build, so a later general test does not carry over an earlier site
        // choice.
        selectedWebsiteId = -1; //默认不指定目标网站
        loader.hide();

    }

    @Override
    protected final void onRelease()
    {
        // Drops queued messages 1001 to 1004 so no sample or end message is handled after
        // stopping.
        uiHandler.removeMessages(1001);
        uiHandler.removeMessages(1004);
        uiHandler.removeMessages(1002);
        uiHandler.removeMessages(1003);
    }

    @Override
    public final void refresh()
    {
        // Refresh only asks loadHandler to switch to the OTHER load state.
        loadHandler.sendMessage(loadHandler.obtainMessage(10002, LoadState.OTHER));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        netReceiver = new NetworkStateReceiver2(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(netReceiver, intentFilter);
    }

    @Override
    protected void onDestroy()
    {	
    	DebugLog.d("Receiver Release");
        // unregisterReceiver throws if the receiver is not registered; the catch keeps onDestroy
        // running into super.onDestroy.
        try{
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }catch(Exception e){
            // do nothing;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        FlurryAgent.onEndSession(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Analytics sessions here follow onResume and onPause, and each resume logs a "speed"
    	// event.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	FlurryAgent.logEvent("speed");
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        // Order on stop: reset flags, cancel the download, re-enable buttons 1 and 2, drop queued
        // messages, then clear the display.
        idle = true;
        testing = false;
        if(download != null){
            download.cancel();
            download = null;
        }
        
        speedTestLayout.setButtonEnabled(1, true);
        speedTestLayout.setButtonEnabled(2, true);
        
        onRelease();
        speedTestLayout.resetDisplay();

        super.onStop();
    }

    // On a mobile network the user confirms first, since the test consumes traffic
    void confirmAndStartTest(String url, boolean isWebsite)
    {
        // Only mobile data needs the dialog, whose listeners start the test later. Any other
        // state, including no connection, logs a WiFi event and starts at once, and startTest
        // itself reports the missing network.
        if(NetUtils.isMobileConnected(this)){
            SimpleMessageDialog dialog = new SimpleMessageDialog(this);
            dialog.setDialogTitle(getResources().getString(R.string.dialog_notice));
            dialog.setDialogMessage(getResources().getString(R.string.speed_test_ismobile));
            dialog.setPositiveButton(R.string.dialog_start_test_speed, new MobileTestConfirmListener(this, isWebsite, url));
            dialog.setNegativeButton(R.string.dialog_cancel, new MobileTestCancelListener(this));
            dialog.show();
        } else {
            if(isWebsite){
                FlurryAgent.logEvent("speed_website_wifi");
            } else {
                FlurryAgent.logEvent("speed_wifi");
            }
            startTest(url, isWebsite);
        }
    }

    void startTest(String url, final boolean auto)
    {
        speedTestLayout.resetDisplay();

        SpeedTestCallback cb = new SpeedTestCallback(this,auto);
        try
        {
            // 1002 is always sent first; with no network, 1003 follows and no resolver is created.
            uiHandler.sendEmptyMessage(1002);
            if(!NetUtils.isNetworkAvailable(this)){
                uiHandler.sendEmptyMessage(1003);
                return;
            }
            // new URL throws MalformedURLException for an unparsable string, which is reported as
            // 1005 instead of starting a download.
            download = new RedirectResolver(this, new URL(url), 6, cb);
        }
        catch(MalformedURLException e){
            uiHandler.sendEmptyMessage(1005);
        }

    }

    // Posts the next buffered speed sample, or signals the end once the buffers are empty
    void showNextSpeedSample(boolean isWebsite)
    {
        // Both buffers must be non-empty. Each call takes the head pair into one message sent 500
        // ms later, then removes it. The casts need the elements to be Long, or a
        // ClassCastException is thrown.
        if(currentSpeeds.size() > 0 && averageSpeeds.size() > 0){
            Message message = uiHandler.obtainMessage(1001);
            message.getData().putBoolean("type", isWebsite);
            message.getData().putLong("current", (Long) currentSpeeds.get(0));
            message.getData().putLong("average", (Long) averageSpeeds.get(0));
            uiHandler.sendMessageDelayed(message, 500L);
            currentSpeeds.remove(0);
            averageSpeeds.remove(0);
        } else {
            // Idle is set before the end message 1004 is posted.
            idle = true;
            Message message = uiHandler.obtainMessage(1004);
            message.getData().putBoolean("type", isWebsite);
            uiHandler.sendMessage(message);
        }
    }

    void showResult(boolean isWebsite)
    {
        long avgSpeed = stats.getAverageSpeed();
        long downloadSize = stats.getTotalBytes();
        Intent intent = new Intent(this, ActSpeedTestResult.class);
        intent.putExtra("download_size", downloadSize);
        // Whether the link is mobile is checked again here, when the result opens, not at test
        // start.
        intent.putExtra("is_2g3g", NetUtils.isMobileConnected(this));
        intent.putExtra("avg_speed", avgSpeed);
        intent.putExtra("selected_website_id", selectedWebsiteId);
        startActivity(intent);
    }

    void showWebsiteChooser(boolean isWebsite)
    {
        // Both arrays use the same order as siteNames on the result screen, which treats indexes 0
        // to 4 as video sites and 5 to 6 as web sites.
        websiteUrls = new String[]{"http://www.youku.com", "http://www.tudou.com", "http://www.qiyi.com",
                "http://tv.sohu.com", "http://www.kankan.com", "http://www.sina.com.cn", "http://www.taobao.com"};
        websiteNames = new String[]{"优酷", "土豆网", "奇艺网", "搜狐视频",
                "迅雷看看", "新浪网", "淘宝"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择测试网站");
        builder.setItems(websiteNames, new WebsiteSelectListener(this, true));
        builder.setPositiveButton(R.string.dialog_cancel, null);
        AlertDialog dialog = builder.create();
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    // Shows the link mode the device is on
    void updateNetworkLabel()
    {
        // WiFi is checked first, so it wins if both checks pass; if neither passes, the label
        // reads 未连接.
        speedTestLayout.setStatusText(NetUtils.isWifiConnected(this) ? wifiLabel
                : NetUtils.isMobileConnected(this) ? mobileLabel : disconnectedLabel);
    }

    void openApnTools()
    {
        startActivity(new Intent(this, ActApnTools.class));
    }

    void openNetSwitch()
    {
        startActivity(new Intent(this, ActNetSwitch.class));
    }

}
