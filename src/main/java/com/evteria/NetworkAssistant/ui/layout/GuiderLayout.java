package com.evteria.NetworkAssistant.ui.layout;

import android.widget.RelativeLayout;

public class GuiderLayout extends RelativeLayout {

	/**
	 * Only reachable from subclasses or this package, and it passes a null Context to
	 * RelativeLayout.
	 */
	protected GuiderLayout() {
		super(null);
	}
}
