package com.evteria.NetworkAssistant.ui.layout;

import android.widget.LinearLayout;

/**
 * Layout with no children of its own.
 */
public class BannerLayout extends LinearLayout{

	/**
	 * Passes no Context to LinearLayout; only subclasses can call this.
	 */
	protected BannerLayout() {
		super(null);
	}
}
