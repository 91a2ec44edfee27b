package com.evteria.examples.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obtevel.android.ad.UMOBAdView;

/**
 * Example host of the ad banner library: a screen with a UMOBAdView at its bottom. The app key
 * comes from the manifest meta-data UMOB_APPKEY.
 */
public class BannerHostActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setFitsSystemWindows(true);
		TextView text = new TextView(this);
		text.setText("UMOBAdView " + UMOBAdView.getVersion());
		text.setGravity(Gravity.CENTER);
		root.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(new UMOBAdView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}
}
