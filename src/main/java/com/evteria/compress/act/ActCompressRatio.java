/*
 * Lets the user pick an image compression level from 0 (none) to 3 (high), backed by the
 * "compress_level" preference. initViews loads the saved level into a CompressRatioLayout, whose
 * tab listener updates compressLevel. Leaving by the back key or the title button calls
 * applyCompressLevel. It closes at once if the level is unchanged, or else starts
 * CompressRatioSaveTask on a new thread, whose handler messages show progress (1001), report the
 * result (1002) and finish the activity (1003).
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.OnTabSelectedListener;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.compress.layout.CompressRatioLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.Holder;
import unnamed.PreferenceStore;

public class ActCompressRatio extends ActBase {
	PreferenceStore settings;
	/**
	 * Status of the last upload, -1 on failure; the save task writes it and sends it as arg1 of
	 * message 1002.
	 */
	int lastResult;
	/**
	 * Level currently selected on screen; 2 (middle) until initViews reads the saved value.
	 */
	int compressLevel = 2;
	ProgressDialog progressDialog;
	CompressRatioLayout ratioLayout;
	Handler handler = new ActCompressRatioHandler(this);
	private Holder resultHolder;
	private OnTabSelectedListener levelListener = new CompressRatioLevelListener(this);

	@Override
	public final void refresh() {
	}

	@Override
	protected final void onRelease() {
		// Drops pending handler messages so none of them is handled after release.
		this.handler.removeMessages(1002);
		this.handler.removeMessages(1001);
		this.handler.removeMessages(1003);
	}

	@Override
	protected final void initViews(boolean firstFlag, boolean secondFlag) {
		super.initViews(firstFlag, secondFlag);
		this.settings = PreferenceStore.getInstance();
		this.resultHolder = new Holder(0);
		this.compressLevel = this.settings.getInt("compress_level", 2);
		int titleHeight = (int) (40.0F * density);
		
		TitleBar titleBar = new TitleBar(this);
		String title = getResources().getString(R.string.compress_ratio_title);
		titleBar.setTitle(title);
		
		View.OnClickListener backListener = new CompressRatioBackListener(this);
		int[] buttons = new int[] { 0, -1 };
		titleBar.addEdgeButton(1, buttons, R.drawable.selector_back_button, backListener);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, titleHeight);
		titleLayout.addView(titleBar, params);
		
		ratioLayout = new CompressRatioLayout(this, this.levelListener);
		contentLayout.addView(ratioLayout);
		// All four setters get the same level, so tab, title, image and background start in
		// agreement.
		ratioLayout.selectLevelTab(compressLevel);
		ratioLayout.setLevelTitle(compressLevel);
		ratioLayout.setLevelImage(compressLevel);
		ratioLayout.setLevelBackground(compressLevel);
	}


	final void applyCompressLevel() {
		// Compares against the stored level: saved 2 and selected 2 just finishes the screen, with
		// no upload.
		int level = this.settings.getInt("compress_level", 2);
		if (this.compressLevel == level) {
			this.handler.sendEmptyMessage(1003);
		} else {
			// The Flurry parameter names the new level; a level outside 0 to 3 would log an empty
			// map.
			Map params = new HashMap();
			level = this.compressLevel;
			if (level == 0) {
				params.put("shrink_set_degree", "no");
			} else if (level == 1) {
				params.put("shrink_set_degree", "low");
			} else if (level == 2) {
				params.put("shrink_set_degree", "middle");
			} else if (level == 3) {
				params.put("shrink_set_degree", "high");
			}
			
			FlurryAgent.logEvent("shrink_set_degree", params);
			new Thread(new CompressRatioSaveTask(this)).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back never closes the screen directly; applyCompressLevel finishes it, after a save if
		// one is needed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			applyCompressLevel();
			return true;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
}
