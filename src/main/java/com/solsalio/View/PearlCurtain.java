package com.solsalio.View;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import unnamed.Curtain;

/**
 * The pearl curtain: the ad banner grows in at the given position among the screen's views.
 */
public class PearlCurtain extends Curtain {
	public PearlCurtain(Activity activity, ViewGroup wrapper, int position) {
		super(activity, wrapper);
		Animation grow = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(600);
		show(position, grow);
	}
}
