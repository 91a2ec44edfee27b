/*
 * Shows a speed test result built only from the intent extras sent by ActSpeedTest. The average
 * speed in bytes per second is mapped to a level from 0 to 8, which picks the level name, the
 * bottom text and how many usage items appear. The speed also sets the target bar ratio endRatio,
 * and a rank called battleLevel comes from threshold arrays that differ for mobile and WiFi. The
 * bottom area depends on selected_website_id: a usage grid for a general test, a video quality
 * badge for ids 0 to 4, or site text for later ids. Finally message 1001 goes to
 * SpeedResultHandler, and levelOfRatio maps bar ratios to level icons.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.SpeedTestResultLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ActSpeedTestResult extends ActBase {
    SpeedTestResultLayout layout;
    Handler handler ;
    long avgSpeed;
    int level;
    boolean is2g3g;
    int battleLevel = -1;
    float startRatio, endRatio;
    boolean finished = false;
    String[] siteNames, battleTexts;
    int selectedWebsite;
    private Resources resources;
    private String[] siteTexts;
    private int[] siteIcons;
    int[] levelIcons;
    

    public ActSpeedTestResult()
    {
        handler = new SpeedResultHandler(this);
    }

    @Override
    protected final void initViews(boolean clean, boolean onCreate)
    {
        Intent intent = getIntent();
        // Read before super.initViews because a negative id, meaning a general test, decides the
        // clean flag.
        selectedWebsite = intent.getIntExtra("selected_website_id", -1);

        super.initViews( selectedWebsite < 0, onCreate);
        resources = getResources();
        int mDensityDpi = (int) (40 * density);
        
        // Same site order as the chooser in ActSpeedTest, so selectedWebsite indexes this array
        // directly.
        siteNames = new String[] { "优酷", "土豆网", "奇艺网", "搜狐视频", "迅雷看看",
                "新浪网", "淘宝" };
        // Nine icons paired by index with the nine siteTexts; the grid takes the first 4, 5, 6 or
        // 9 pairs.
        siteIcons = new int[] { R.drawable.ic_speedtest_web, R.drawable.ic_speedtest_message,
        		R.drawable.ic_speedtest_mail, R.drawable.ic_speedtest_weibo, R.drawable.ic_speedtest_map,
        		R.drawable.ic_speedtest_onlinetv, R.drawable.ic_speedtest_music,R.drawable.ic_speedtest_onlinevedio,
        		R.drawable.ic_speedtest_download };
        // One icon per level from 0 to 8.
        levelIcons = new int[] { R.drawable.ic_speedtest_bull, R.drawable.ic_speedtest_bike,
        		R.drawable.ic_speedtest_electricvehicle, R.drawable.ic_speedtest_moto, R.drawable.ic_speedtest_car,
        		R.drawable.ic_speedtest_train, R.drawable.ic_speedtest_plane,R.drawable.ic_speedtest_airship,
        		R.drawable.ic_speedtest_ufo };
        siteTexts = new String[] { "浏览网页", "即时聊天", "收发邮件", "刷微博",
                "地图导航", "在线电台", "在线音乐", "在线视频", "下载应用" };

        TitleBar titleView0 = new TitleBar(this);
        titleView0.setTitle(getResources().getString(R.string.speed_test_result_title));
        titleView0.addEdgeButton(1,new int[]{0, -1}, R.drawable.selector_back_button, new FinishClickListener4(this));

        titleView0.addEdgeButton(2, new int[]{1,-1},R.drawable.selector_share_button, new ShareSpeedResultClickListener(this));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mDensityDpi);
        titleLayout.addView(titleView0, params);

        layout = new SpeedTestResultLayout(this);
        contentLayout.addView(layout);

        String[] levelNames = getResources().getStringArray(R.array.speed_result_level_title);
        String[] levelTitles = getResources().getStringArray(R.array.speed_result_level);
        String[] videoLevels = getResources().getStringArray(R.array.speed_result_video_level);
        String[] webLevels = getResources().getStringArray(R.array.speed_result_web_level);
        
        long downloadSize = intent.getLongExtra("download_size", 0);
        is2g3g = intent.getBooleanExtra("is_2g3g", false);
        avgSpeed = intent.getLongExtra("avg_speed", 0);
        // Thresholds are in bytes per second and each bound is inclusive. For example, 51200 (50
        // KiB/s) fails the 30 KiB test, passes the 60 KiB test and gets level 2. Anything above
        // 840 KiB/s gets level 8.
        level =
                avgSpeed <= 10 * 1024 ? 0 :
                avgSpeed <= 30 * 1024 ? 1 :
                avgSpeed <= 60 * 1024 ? 2 :
                avgSpeed <= 100* 1024 ? 3 :
                avgSpeed <= 140* 1024 ? 4 :
                avgSpeed <= 240* 1024 ? 5 :
                avgSpeed <= 512* 1024 ? 6 :
                avgSpeed <= 840* 1024 ? 7 : 8;

        if(level < 0 || level > levelNames.length)
            level = 0;

        long k;
        k = 1024;

        String currentSpeed;
        // MB is used only when the speed is strictly above 1 MiB/s. For example, 1572864 shows
        // "1.50MB/s", while exactly 1048576 shows "1024.00KB/s".
        if( avgSpeed > k * k){
            currentSpeed = String.format("%.2f", (double) avgSpeed / (k * k)) + "MB/s";
        } else {
            currentSpeed = String.format("%.2f", (double) avgSpeed / k) + "KB/s";
        }

        layout.setValue(currentSpeed+levelNames[level]);
        // The first level icon is always shown at the start, whatever the measured level.
        layout.setBullImage(levelIcons[0]);

        // Speeds up to 32 KiB/s get fixed small ratios, and anything above 2 MiB/s gets 1. In
        // between the ratio is (6 + log2(speed in MiB)) / 7. For example, 256 KiB/s is 0.25 MiB,
        // log2 gives -2, and the ratio is 4/7 ≈ 0.571. At 2 MiB the formula gives exactly 1, so
        // the two rules meet at the top.
        if (avgSpeed <= 0)
            endRatio = (float) 0.017857143f;
        else if (avgSpeed< 10 * 1024)
            endRatio = (float) 0.071428575f;
        else if (avgSpeed < 10 * 2 * 1024)
            endRatio = (float) 0.107142858f;
        else if (avgSpeed <= 32 * 1024)
            endRatio = (float) 0.142857143f;
        else if (avgSpeed > 2 * 1024 * 1024)
            endRatio = 1;            
        else
            endRatio = (float) (6 + Math.log10((double)avgSpeed / (k * k)) / Math.log10(2)) / 7;
        // The bar starts at 1/28 ≈ 0.036.
        startRatio = (float) (1f/28f);
        layout.setBarScale(this, startRatio);
        
        // Indexed by levelOf, which returns 0 to 4, so the array needs at least five entries.
        battleTexts = resources.getStringArray(R.array.speed_test_battle_start);
        if (is2g3g)
        {
            // battleLevel is the index of the first threshold above the speed, minus one (0 below
            // the first threshold). A speed above every threshold gets 99.
            int[] gprs_userspeed = resources.getIntArray(R.array.gprs_userspeed);
            // Example with thresholds {100, 200, 300}: a speed of 250 first falls below index 2
            // and ranks 1, a speed of 50 ranks 0, and 400 ranks 99.
            for (int i=0; i< gprs_userspeed.length; i++){            	
            	if (this.avgSpeed < gprs_userspeed[i]){
            		this.battleLevel = i > 0 ? i - 1 : 0;
            		break;
            	}
            }       
            
            if (-1 == this.battleLevel){
                this.battleLevel = 99;            	
            }
                        
            // Download size uses the same MB/KB rule as the speed, reuses the currentSpeed
            // variable, and is shown only on mobile.
            if( downloadSize > k * k){
                currentSpeed = String.format("%.2f", (double) downloadSize / (k * k)) + "MB";
            } else {
                currentSpeed = String.format("%.2f", (double) downloadSize / k) + "KB";
            }
            layout.setStatusText(this.resources.getString(R.string.speed_test_result_download_size)+ currentSpeed);
            // The subtitle is the opening text for the rank band, then the rank number, then a
            // fixed ending; a rank of 99 uses band 4.
            layout.setSubtitle(battleTexts[this.levelOf(this.battleLevel)] + String.valueOf(this.battleLevel) + this.resources.getString(R.string.speed_test_battle_end));
        }
        else
        {
            // Same ranking as the mobile branch but with the WiFi thresholds, and no download size
            // line.
            int[] wifi_userspeed = resources.getIntArray(R.array.wifi_userspeed);
            for (int i=0; i< wifi_userspeed.length; i++){            	
            	if (this.avgSpeed < wifi_userspeed[i]){
            		this.battleLevel = i > 0 ? i - 1 : 0;
            		break;
            	}
            }       
            
            if (-1 == this.battleLevel){
                this.battleLevel = 99;            	
            }
          
            layout.setSubtitle(battleTexts[this.levelOf(this.battleLevel)] + String.valueOf(this.battleLevel) + this.resources.getString(R.string.speed_test_battle_end));
            
        }

        // Negative ids get the usage grid, 0 to 4 the video badge, and 5 up to siteNames.length -
        // 1 the site text; larger ids leave the bottom area unchanged.
        if (selectedWebsite < 0)
        {
        	layout.setBottomText(levelTitles[level]);
            ArrayList list = new ArrayList();
            int limit;
            // Level 0 shows 4 items, 1 shows 5, 2 shows 6, and 3 or more shows all 9.
            if (level<=0)
            	limit=4;
            else if (level<2)
            	limit=5;
            else if (level<3)
            	limit=6;
            else{
            	limit=9;
            }
            for (int i = 0; i < limit; i++) {
                HashMap map = new HashMap();
                map.put("ItemImage", siteIcons[i]);
                map.put("ItemText", siteTexts[i]);
                list.add(map);
            }
            layout.setGridItems(this, list);
            // Scrolls back to the top once the grid is filled.
            scrollView.smoothScrollTo(0, 0);
        } else if (selectedWebsite < 5){
        	layout.setBottomText(videoLevels[level]);
        	// Levels 0 to 2 get the buffering badge, 3 and 4 standard definition, and 5 and up
        	// high definition.
        	if (level<3)
        		layout.setHdBadge(R.drawable.ic_speedtest_slowvedio,"等待缓冲");
        	else if(level<5)
        		layout.setHdBadge(R.drawable.ic_speedtest_sdvedio,"标清视频");
        	else
        		layout.setHdBadge(R.drawable.ic_speedtest_hdvedio,"高清视频");
        		
        } else if (selectedWebsite < siteNames.length){
        	// Level 0 shows only the base text and no badge. Levels 1 to 3, 4 to 6, 7 and 8 append
        	// the site name with a different ending, and all of them add the web badge.
        	if (level<=0)
        	{
        		layout.setBottomText(webLevels[level]);
        	}
        	else if (level<4)
        	{        		
        		StringBuilder webLevel = new StringBuilder(webLevels[level]);
        		webLevel.append(siteNames[selectedWebsite]).append("。");
        		layout.setBottomText(webLevel.toString());
        		layout.setHdBadge(R.drawable.ic_speedtest_web,"浏览网页");
        	}
        	else if (level<7)
        	{
        		StringBuilder webLevel = new StringBuilder(webLevels[level]);
        		webLevel.append(siteNames[selectedWebsite]).append("完全么有问题。");
        		layout.setBottomText(webLevel.toString());
        		layout.setHdBadge(R.drawable.ic_speedtest_web,"浏览网页");
        	}
        	else if (level<8)
        	{
        		StringBuilder webLevel = new StringBuilder(webLevels[level]);
        		webLevel.append(siteNames[selectedWebsite]).append("完全是小菜一碟。");
        		layout.setBottomText(webLevel.toString());
        		layout.setHdBadge(R.drawable.ic_speedtest_web,"浏览网页");
        	}
        	else
        	{
        		StringBuilder webLevel = new StringBuilder(webLevels[level]);
        		webLevel.append(siteNames[selectedWebsite]).append("已经无法阻挡你了。");
        		layout.setBottomText(webLevel.toString());
        		layout.setHdBadge(R.drawable.ic_speedtest_web,"浏览网页");
        	}

        }
        this.handler.removeMessages(1001);
        // Removing first leaves only one pending start message if initViews runs again.
        this.handler.sendEmptyMessage(1001);

    }

    @Override
    protected final void onRelease()
    {
       
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Groups the rank into text bands: below 20 gives 0, 20 to 49 gives 1, 50 to 69 gives 2, 70 to
     * 89 gives 3, and 90 or more, including 99, gives 4.
     */
    private static int levelOf(int level)
    {
        if (level < 20)
            return 0;
        else if (level < 50)
            return 1;
        else if (level < 70)
            return 2;
        else if (level < 90)
            return 3;
        return 4;
    }

    // Maps a bar ratio to a level icon index, never beyond the measured speed level
    int levelOfRatio(float ratio)
    {
        int result;
        if (ratio <= 0.071428575f)
            result = 0;
        else if (ratio <= 0.14285715f)
            result = 1;
        else if (ratio <= 0.2857143f)
            result = 2;
        else if (ratio <= 0.41428572f)
            result = 3;
        else if (ratio <= 0.45714286f)
            result = 4;
        else if (ratio <= 0.55714285f)
            result = 5;
        else if (ratio <= 0.71428573f)
            result = 6;
        else if (ratio <= 0.8142857f)
            result = 7;
        else
            result = 8;
        return result > level ? level : result;
    }
    
    @Override
    protected void onDestroy()
    {
    	// Drops the pending message so the handler does not run after the activity is destroyed.
    	handler.removeMessages(1001);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
    	// Cleared on every resume.
    	finished=false;
        super.onResume();
    }

    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
