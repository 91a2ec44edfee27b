package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.obtevel.android.ad.UMOBAdView;

/**
 * An exchange screen's curtain: an ad banner of the SDK that comes into the screen's layout with
 * an animation.
 */
public abstract class Curtain {
	protected final Activity activity;
	protected final ViewGroup wrapper;
	protected final UMOBAdView banner;

	protected Curtain(Activity activity, ViewGroup wrapper) {
		this.activity = activity;
		this.wrapper = wrapper;
		this.banner = new UMOBAdView(activity);
	}

	/** Adds the banner at the index of the wrapper's children and runs the animation on it. */
	protected final void show(int index, Animation animation) {
		int at = Math.max(0, Math.min(index, wrapper.getChildCount()));
		wrapper.addView(banner, at, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		banner.startAnimation(animation);
	}

	/** Stops the curtain's animation; the banner itself stops rotating while its window is hidden. */
	public void pause() {
		banner.clearAnimation();
	}
}
