package com.solsalio.View;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import unnamed.Curtain;

/**
 * The list curtain: the ad banner drops in at the top of the screen's list.
 */
public class ListCurtain extends Curtain {
	public ListCurtain(Activity activity, ViewGroup wrapper) {
		super(activity, wrapper);
		Animation drop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		drop.setDuration(600);
		show(0, drop);
	}
}
