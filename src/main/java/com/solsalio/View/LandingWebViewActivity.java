/*
 * Shows the web page named by the "url" intent extra in a window without a title bar, starting a
 * loading image animation first. Page, chrome, download and close-button events go to listener
 * classes that are each given this activity, and hideAnimationView hides the loading image again.
 */
package com.solsalio.View;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import unnamed.AnimationRes;
import unnamed.ExchangeConfig;
import unnamed.LayoutIds;
import unnamed.ViewIds;

public class LandingWebViewActivity extends Activity{
	Animation animation;
	public void playAnimation(){
		ImageView imageView = (ImageView) findViewById(ViewIds.loadingImage());
		imageView.setBackgroundResource(AnimationRes.loadingBackground());
		imageView.setVisibility(View.VISIBLE);
		// The animation is loaded once and reused, while the interpolator and a new listener are
		// set on every call.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(this,
					AnimationRes.loadingAnimation());
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new LoadingAnimationListener(this));
		imageView.startAnimation(animation);
	}
	void hideAnimationView(){
		ImageView imageView = (ImageView) findViewById(ViewIds.loadingImage());
		imageView.setVisibility(View.GONE);
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置本页面的布局
		setContentView(LayoutIds.landing());
		
		String url = getIntent().getStringExtra("url");
		Log.i(ExchangeConfig.logTag, String.valueOf(url));
		// Without a url, the layout stays bare: no animation, no page and no close-button
		// listener.
		if(url == null ){
			return;
		}
		playAnimation();
		WebView wv = (WebView) findViewById(ViewIds.webView());
		// The clients are attached before loadUrl so that events from the first page reach them.
		wv.setWebChromeClient(new LandingChromeClient(this));
		wv.setWebViewClient(new LandingWebViewClient(this));
		
		wv.setDownloadListener(new LandingDownloadListener(this));
		wv.loadUrl(url);
		Button close = (Button) findViewById(ViewIds.closeButton());
		close.setOnClickListener(new CloseButtonListener(this));
	}
}
