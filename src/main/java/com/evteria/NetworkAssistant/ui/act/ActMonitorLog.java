/*
 * Monitor log screen. initViews builds a title bar whose back button uses MonitorLogCloseListener,
 * and places a MonitorLogLayout in contentLayout. onCreate then starts MonitorLogLoader with this
 * activity, which can reach the package-private logEntries list, refreshHandler and logLayout.
 * onRelease removes pending message 1001 from refreshHandler. A Flurry session runs from onStart
 * to onStop and logs one event per start.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.MonitorLogLayout;

import java.util.ArrayList;
import java.util.List;

public class ActMonitorLog extends ActBase {

    Handler refreshHandler = new MonitorLogHandler(this);
    List logEntries = new ArrayList();
    MonitorLogLayout logLayout;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Started after super.onCreate, whose initViews has created logLayout.
        new MonitorLogLoader(this).start();
    }


    @Override
    protected final void initViews(boolean titleAttached, boolean bodyAttached) {
        // Passes false for titleAttached whatever the caller supplied.
        super.initViews(false, bodyAttached);
        final int height_title = (int) (ActBase.density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.monitor_log_title));
        titleBar.addEdgeButton(1, new int[] { 0, -1 },
                R.drawable.selector_back_button, new MonitorLogCloseListener(this));
        final LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height_title);
        titleLayout.addView(titleBar, params_title);
        logLayout = new MonitorLogLayout(this);
        contentLayout.addView(logLayout);
    }

    @Override
    protected final void onRelease() {
        // Dropping queued 1001 messages stops further refreshes from reaching this activity after
        // release.
        refreshHandler.removeMessages(1001);
    }


    @Override
    public final void refresh() {
    }


    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
    
    @Override
    protected void onStart() {
        // This session is ended in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onEvent("2g/3g_jiankong");
        super.onStart();
    };
}
