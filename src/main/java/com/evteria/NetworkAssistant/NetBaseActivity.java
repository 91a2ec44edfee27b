/*
 * Base activity that builds a frame with a title area at the top, a menu area at the bottom and a
 * content area between them, and offers lifecycle hooks for subclasses. onCreate hides the window
 * title and records screen size and display density. It then calls initLayout, which subclasses
 * override and extend. refresh runs on each resume, and releaseResources runs on destroy after the
 * three areas are emptied.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class NetBaseActivity extends Activity {
	// 总外层布局
	protected RelativeLayout rootLayout;

	// 标题区域
	protected LinearLayout titleLayout;

	// 内容区域
	protected LinearLayout contentLayout;

	// 菜单区域
	protected LinearLayout menuLayout;
	
	//参照scrollview
	public ScrollView scrollView;

	/**
	 * Static and set in onCreate before initLayout runs; until the first onCreate it is 0, so
	 * dpToPx returns 0.
	 */
	public static float density;

	public static int dpToPx(int dip) {
		// The cast truncates: 50dp at density 1.5 is 75px, and 10dp at 1.33 is 13px.
		return (int) (dip * density);
	}

	protected int screenWidth;
	protected int screenHeight;

	protected void releaseResources() {
	}

	/**
	 * Ids 1 and 2 on the title and menu areas let the content area be placed BELOW and ABOVE them.
	 * With b true, the content area is wrapped in scrollView with its fading edge turned off; with
	 * b false, it is added to the root directly.
	 */
	protected void initLayout(boolean b) {
		rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		rootLayout.setBackgroundResource(R.drawable.bg);

		scrollView = new ScrollView(this);
		scrollView.setId(4);
		
		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setId(1);

		menuLayout = new LinearLayout(this);
		menuLayout.setId(2);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setId(3);

		// ------add layout
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(titleLayout, titleParams);

		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(menuLayout, menuParams);

		RelativeLayout.LayoutParams contentRule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentRule.addRule(RelativeLayout.BELOW, titleLayout.getId());
		contentRule.addRule(RelativeLayout.ABOVE, menuLayout.getId());
		if(b){
			scrollView.addView(contentLayout, contentRule);
			// 去除滚动渐变边缘
			scrollView.setVerticalFadingEdgeEnabled(false);
		}
		rootLayout.addView(b ? scrollView : contentLayout, contentRule);
	}

	/**
	 * Relies on initLayout having created all three areas.
	 */
	protected void clearViews() {
		titleLayout.removeAllViews();
		contentLayout.removeAllViews();
		menuLayout.removeAllViews();
	}

	public void refresh() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initLayout, since a window feature has to be requested before
		// setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Set before initLayout so that overrides calling dpToPx get real sizes.
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		initLayout(true);
	}

	@Override
	protected void onDestroy() {
		clearViews();
		releaseResources();
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Turns off window animations when the activity returns from stopped.
		getWindow().setWindowAnimations(0);
	}

	@Override
	protected void onResume() {
		// refresh runs before super.onResume, on every resume.
		refresh();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
