package com.evteria.NetworkAssistant.ui.layout;

import android.widget.RelativeLayout;

public class WifiLabel extends RelativeLayout {

	/**
	 * Protected, so only subclasses and classes in this package can create instances.
	 */
	protected WifiLabel() {
		 super(null);
	}
}
