/*
 * Hides the landing page's loading view once its animation ends; the start and repeat events do
 * nothing.
 */
package com.solsalio.View;

import android.view.animation.Animation;

/**
 * Hides the loading image when its animation ends.
 */
class LoadingAnimationListener implements Animation.AnimationListener {
	private final LandingWebViewActivity activity;

	LoadingAnimationListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// LandingWebViewClient makes this call too when a page finishes.
		activity.hideAnimationView();
	}
}
