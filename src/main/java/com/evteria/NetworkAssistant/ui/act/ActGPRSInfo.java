/*
 * Shows the mobile traffic detail screen. initViews adds a title bar whose back button uses
 * FinishClickListener and a GPRSInfoLayout, then starts a TrafficQueryThread on this activity.
 * refreshHandler, an InfoHandler bound to this activity, takes message 1001, which onRelease
 * clears.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.GPRSInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class ActGPRSInfo extends ActBase
{
    Handler refreshHandler;
    List infoList;
    GPRSInfoLayout layout;

    public ActGPRSInfo()
    {
        refreshHandler = new InfoHandler(this);
        infoList = new ArrayList();
    }

    @Override
    protected final void initViews(boolean paramBoolean1, boolean paramBoolean2)
    {
        // The two flags passed in are ignored; the base class always gets false, false.
        super.initViews(false, false);
        int i = (int)(density * 40.0F);
        TitleBar localTitleBar = new TitleBar(this);
        localTitleBar.setTitle(getResources().getString(R.string.monitor_traffic_info));
        int[] arrayOfInt = new int[2];
        arrayOfInt[1] = -1;
        // Edge button offsets {0, -1}, built by leaving index 0 at its default of zero.
        localTitleBar.addEdgeButton(1, arrayOfInt, R.drawable.selector_back_button, new FinishClickListener(this));
        titleLayout.addView(localTitleBar, new LinearLayout.LayoutParams(-1, i));
        layout = new GPRSInfoLayout(this);
        contentLayout.addView(layout);
        new TrafficQueryThread(this).start();
    }

    @Override
    protected final void onRelease()
    {
        // Drops pending 1001 messages from refreshHandler so none is handled after release.
        refreshHandler.removeMessages(1001);
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }

    @Override
    protected void onStop()
    {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        // The analytics session opened here is closed in onStop. The event records each start
        // of this screen.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onEvent("2g/3g_xiangdan");
        super.onStart();
    }
}
