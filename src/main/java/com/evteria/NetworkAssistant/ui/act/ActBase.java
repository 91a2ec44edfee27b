package com.evteria.NetworkAssistant.ui.act;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.DropDownScrollView;
import com.evteria.NetworkAssistant.ui.control.item.LoadState;
import com.evteria.NetworkAssistant.ui.control.item.OnActionListener;
import com.evteria.NetworkAssistant.ui.control.window.DropDownPopup;

/**
 * Base of the app's screens. onCreate builds a title area (id 1) at the top, a bottom bar (id 2)
 * and the content area (id 3) between them, optionally inside a scroll view (id 4) and a
 * pull-to-refresh header. Hooks run in this order: initViews on create, updateContent on every
 * resume, onRelease on destroy. refresh is the pull-to-refresh action; it answers by posting
 * message 10002 (obj a LoadState, or none) to loadHandler.
 */
public abstract class ActBase extends Activity {
	// Outer layout of the window
	protected RelativeLayout rootLayout;

	// Title area
	protected LinearLayout titleLayout;

	// Content area
	protected LinearLayout contentLayout;

	// Bottom bar
	protected LinearLayout bottomContainer;

	// Wraps contentLayout when the content scrolls
	public ScrollView scrollView;

	// Pull-to-refresh header; made only when initViews' second flag is true
	protected DropDownScrollView loader;

	protected LoadHandler loadHandler = new LoadHandler(this);

	protected PageTracker pageTracker = new PageTracker();

	// Set once initViews has run, cleared on destroy
	protected boolean initialized;

	// Set again by each ActBase in onCreate; until then the system's values stand.
	public static float density = Resources.getSystem().getDisplayMetrics().density;

	private static int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	protected int screenWidth;
	protected int screenHeight;

	private Handler attachedHandler;

	private DropDownPopup dropDownPopup;
	private boolean dropDownShown;

	public static int dpToPx(int dip) {
		return (int) (dip * density);
	}

	/**
	 * Width of the display in pixels, as read by the last ActBase created. Views read it in their
	 * constructors, so it is set in onCreate before initViews.
	 */
	public static int getScreenWidth() {
		return displayWidth;
	}

	/**
	 * Builds the frame. With scroll the content scrolls; with dropDown a pull-to-refresh header
	 * sits above it and calls refresh when released.
	 */
	protected void initViews(boolean scroll, boolean dropDown) {
		rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		rootLayout.setBackgroundResource(R.drawable.bg);

		scrollView = new ScrollView(this);
		scrollView.setId(4);

		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setId(1);

		bottomContainer = new LinearLayout(this);
		bottomContainer.setId(2);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setId(3);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(titleLayout, titleParams);

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(bottomContainer, bottomParams);

		RelativeLayout.LayoutParams contentRule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentRule.addRule(RelativeLayout.BELOW, titleLayout.getId());
		contentRule.addRule(RelativeLayout.ABOVE, bottomContainer.getId());

		View body = contentLayout;
		if (scroll) {
			scrollView.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			// No fading edge on scrolling
			scrollView.setVerticalFadingEdgeEnabled(false);
			body = scrollView;
		}
		if (dropDown) {
			// The header is child 0 of the loader, the body child 1.
			loader = new DropDownScrollView(this);
			loader.setId(5);
			loader.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			loader.setListener(new OnActionListener() {
				@Override
				public void onAction() {
					refresh();
				}
			});
			body = loader;
		}
		rootLayout.addView(body, contentRule);
	}

	/**
	 * Drops what the screen still has pending; runs once, on destroy.
	 */
	protected abstract void onRelease();

	/**
	 * The pull-to-refresh action.
	 */
	public abstract void refresh();

	/**
	 * Runs on every resume, after the views are built.
	 */
	public void updateContent() {
	}

	/**
	 * Registers a handler whose pending messages are dropped when the screen is destroyed.
	 */
	public final void setHandler(Handler handler) {
		this.attachedHandler = handler;
	}

	/**
	 * Height in pixels of the area between the title and the bottom bar.
	 */
	public final int getContentHeight() {
		int height = rootLayout != null && rootLayout.getHeight() > 0 ? rootLayout.getHeight() : screenHeight;
		if (titleLayout != null)
			height -= titleLayout.getHeight();
		if (bottomContainer != null)
			height -= bottomContainer.getHeight();
		return height;
	}

	/**
	 * Stops the pull-to-refresh animation without waiting for message 10002.
	 */
	public final void stopRefresh() {
		if (loader != null)
			loader.hideRefreshing();
	}

	public final void setDropDownShown(boolean shown) {
		this.dropDownShown = shown;
	}

	/**
	 * Ends a pull-to-refresh; called by loadHandler on message 10002. A state with news for the
	 * user shows it in a popup below the title for two seconds.
	 */
	final void finishLoad(Object state) {
		if (loader == null)
			return;
		loader.finishRefresh(state == LoadState.SUCCESSFUL);
		String text = null;
		if (state == LoadState.NODATA)
			text = "暂无新数据";
		else if (state == LoadState.FAILED)
			text = "更新失败, 请检查网络";
		if (text == null || dropDownShown || isFinishing())
			return;
		dropDownPopup = new DropDownPopup(this, null);
		dropDownPopup.setText(text);
		dropDownPopup.showBelow(titleLayout);
		dropDownShown = true;
		loadHandler.sendEmptyMessageDelayed(10003, 2000L);
	}

	final void dismissDropDown() {
		if (dropDownPopup != null && dropDownShown)
			dropDownPopup.dismissPopup();
		dropDownPopup = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		displayWidth = screenWidth;

		initViews(true, false);
		initialized = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (initialized)
			updateContent();
	}

	@Override
	protected void onDestroy() {
		if (initialized)
			onRelease();
		initialized = false;
		if (attachedHandler != null)
			attachedHandler.removeCallbacksAndMessages(null);
		dismissDropDown();
		loadHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
