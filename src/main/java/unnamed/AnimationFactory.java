package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Banner switch animations. Odd types start a switch; for 1 and 3 the even type after them
 * finishes it on the whole view (1/2 fade, 3/4 slide up), 5 and 7 bring the new banner in alone
 * (5 from the right, 7 growing from the centre); 6 and 8 are their reverses.
 */
public final class AnimationFactory {
	private static final long DURATION = 500;

	private AnimationFactory() {
	}

	public static Animation createAnimation(int type, View view) {
		int w = Math.max(view.getWidth(), 1);
		int h = Math.max(view.getHeight(), 1);
		Animation animation;
		switch (type) {
		case 1:
			animation = new AlphaAnimation(1.0f, 0.0f);
			break;
		case 2:
			animation = new AlphaAnimation(0.0f, 1.0f);
			break;
		case 3:
			animation = new TranslateAnimation(0, 0, 0, -h);
			break;
		case 4:
			animation = new TranslateAnimation(0, 0, h, 0);
			break;
		case 5:
			animation = new TranslateAnimation(w, 0, 0, 0);
			break;
		case 6:
			animation = new TranslateAnimation(0, w, 0, 0);
			break;
		case 7:
			animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, w / 2f, h / 2f);
			break;
		case 8:
			animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, w / 2f, h / 2f);
			break;
		default:
			animation = new AlphaAnimation(1.0f, 1.0f);
			break;
		}
		animation.setDuration(DURATION);
		animation.setInterpolator(type % 2 == 1 ? new AccelerateInterpolator() : new DecelerateInterpolator());
		return animation;
	}
}
