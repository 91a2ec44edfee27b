package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.RelativeLayout;

public class GuiderLayout extends RelativeLayout {

	/**
	 * Only reachable from subclasses or this package.
	 */
	protected GuiderLayout(Context context) {
		super(context);
	}
}
