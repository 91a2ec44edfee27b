/*
 * Remaining-traffic screen: a title bar with back and share buttons over a ResidualFlowsLayout
 * bound to the current ConsumePlan. openFirstSet starts ActFirstSet for a result, and
 * onActivityResult rebinds the plan when that request returns. refresh posts load message 10002
 * with state OTHER straight away.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.ResidualFlowsLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public class ActResidualFlows extends ActBase {
	/**
	 * Reset to false each time the screen resumes.
	 */
	boolean needRefresh;
	private ResidualFlowsLayout flowsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private WelcomeSelectListener layoutListener =
		new ResidualFlowsRefreshListener(this);

	/**
	 * The "page" extra tells ActFirstSet which screen opened it; request code 2001 must match the
	 * check in onActivityResult.
	 */
	void openFirstSet() {
		Intent intent = new Intent(this, ActFirstSet.class);
		intent.putExtra("page", "ActResidualFlows");
		startActivityForResult(intent, 2001);
	}
	
	@Override
	protected final void initViews(boolean isLand, boolean isFirstTime) {
		// isLand is always passed as false, so the layout is built as portrait.
		super.initViews(false, isFirstTime);
		int titleBarHeight = (int) (40 * density);
        TitleBar switchTitleBar = new TitleBar(this);
        switchTitleBar.setTitle(getResources().getString(R.string.residualflows));
        switchTitleBar.addEdgeButton(1,
        		new int[]{0, -1},
        		R.drawable.selector_back_button,
        		new ResidualFlowsBackListener(this));
        switchTitleBar.addEdgeButton(2,
    			new int[]{1, -1},
    			R.drawable.selector_share_button,
    			new ResidualFlowsShareListener(this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleLayout.addView(switchTitleBar, lp);
        flowsLayout = new ResidualFlowsLayout(this);
        contentLayout.addView(flowsLayout);
       	flowsLayout.setListener(layoutListener);
     	// The plan is read once from the app-wide traffic monitor; later changes show only after a
     	// rebind.
     	ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
       	flowsLayout.bindPlan(plan);
	}
		
	@Override
	protected void onResume() {
		needRefresh = false;
		super.onResume();
	}
	
	@Override
	protected final void onRelease() {
	}

	@Override
	public final void refresh() {
		// Sent without delay, unlike ActRecommend's delayed message.
		loadHandler.sendMessage(loadHandler.obtainMessage(
				10002, LoadState.OTHER));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result code, including a cancel, triggers the rebind and redraw for request 2001.
		if (requestCode == 2001) {
			ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
			flowsLayout.bindPlan(plan);
			flowsLayout.invalidate();
		}
	}
	
	@Override
    protected void onStop() {
        com.flurry.android.FlurryAgent.onEndSession(this);
        super.onStop();
    }
    
	@Override
	protected void onStart() {
		com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		com.flurry.android.FlurryAgent.logEvent("2g/3g_shengyu");
		super.onStart();
	}
	
}
