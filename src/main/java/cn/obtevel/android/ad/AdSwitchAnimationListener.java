/*
 * Listener for the banner switch animation. At start it locks touch on the container and makes the
 * ad view unclickable. At end it installs the next page as the banner view, removes and clears the
 * old banner, may start a follow-up animation, then restores clickability and unlocks touch.
 */
package cn.obtevel.android.ad;

import android.view.View;
import android.view.animation.Animation;

import unnamed.AnimationFactory;
import unnamed.SdkUtils;

/*********************************************************
 * Animation event listener, simple control the banner.
 *********************************************************/

final class AdSwitchAnimationListener implements Animation.AnimationListener{

	private UMOBAdView container;
	private UMOBAdView adView;
	private AdContainerView nextPage;
	private int animType;

	AdSwitchAnimationListener(UMOBAdView container, UMOBAdView adView, AdContainerView nextPage, int animType) {
		this.container = container;
		this.nextPage = null;
		this.adView = null;
		this.animType = 0;
		this.adView = adView;
		this.nextPage = nextPage;
		this.animType = animType;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation){
		SdkUtils.logInfo(this, "结束播放广告切换动画....");
		// With no next page the end callback does nothing, so touch stays locked from
		// onAnimationStart.
		if (nextPage != null){
			//结束动画
			AdContainerView viewToRemove = adView.bannerView;
			UMOBAdView.setBannerView(adView, nextPage);
			if (viewToRemove != null){
				adView.removeView(viewToRemove);
				viewToRemove.clearResources();
			}
			// animation types 5 and 7 start no follow-up animation
			if ((animType != 5)
					&& (animType != 7)){
				// The follow-up is the factory animation numbered animType + 1; when animations
				// are disabled its duration is set to 0 so it ends at once.
				Animation nextAnimation = AnimationFactory.createAnimation(animType + 1, adView);
				if (!adView.isAnimationEnabled()){
					nextAnimation.setDuration(0);
				}
				adView.startAnimation(nextAnimation);
			}
			adView.setClickable(true);
			nextPage.setVisibility(View.VISIBLE);
			UMOBAdView.setTouchLocked(container, false);
		}
	}

	/**
	 * Noop.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation){
		//Noop.
	}

	@Override
	public final void onAnimationStart(Animation animation){
		SdkUtils.logInfo(this, "开始播放广告切换动画....");
		UMOBAdView.setTouchLocked(container, true);
		if (adView != null) {
			if (adView.bannerView != null) {
				adView.setClickable(false);
			}
		}
	}
	
}
