/*
 * Hosts a ListCurtain built over an inflated layout and stores it in a static field, so other code
 * can reach the latest instance. Pausing the activity pauses the curtain, and the screen goes
 * full-screen when the exchange configuration asks for it.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import unnamed.Curtain;
import unnamed.ExchangeConfig;
import unnamed.LayoutIds;

public class ListCurtainActivity extends Activity {

	/**
	 * Each onCreate overwrites this, so it holds the most recently created curtain, and nothing
	 * here clears it when the activity ends.
	 */
	public static Curtain curtain = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int viewId = LayoutIds.listCurtain();
		// -1 means no layout is available, so the activity closes before anything is inflated.
		if (viewId == -1) {
			finish();
			return;
		}

		ViewGroup wrapper = (ViewGroup) View.inflate(this, viewId, null);
		curtain = new ListCurtain(this, wrapper);
		if (ExchangeConfig.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// This must come before setContentView; the full-screen flag above can be set in either
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(wrapper);
	}

	@Override
	public void onPause() {
		if (curtain != null) {
			curtain.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
