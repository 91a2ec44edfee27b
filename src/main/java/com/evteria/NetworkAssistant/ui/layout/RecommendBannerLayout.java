package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

public class RecommendBannerLayout extends LinearLayout {
	
	/**
	 * Being protected, it can only be reached from this package or subclasses.
	 */
	protected RecommendBannerLayout(Context context) {
		super(context);
	}
	
}
