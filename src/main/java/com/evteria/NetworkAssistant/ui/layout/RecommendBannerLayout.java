package com.evteria.NetworkAssistant.ui.layout;

import android.widget.LinearLayout;

public class RecommendBannerLayout extends LinearLayout {
	
	/**
	 * Passes a null Context to LinearLayout; being protected, it can only be reached from this
	 * package or subclasses.
	 */
	protected RecommendBannerLayout() {
		super(null);
	}
	
}
