/*
 * A bare LinearLayout subclass whose constructor is protected, so it is built through a subclass
 * or from code in this package.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

public class BannerLayout extends LinearLayout{

	/**
	 * Only subclasses can call this.
	 */
	protected BannerLayout(Context context) {
		super(context);
	}
}
