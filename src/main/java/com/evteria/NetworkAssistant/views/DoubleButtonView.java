package com.evteria.NetworkAssistant.views;

import android.widget.LinearLayout;

public class DoubleButtonView extends LinearLayout {
	/**
	 * Only subclasses or this package can construct it, and LinearLayout gets a null Context.
	 */
	protected DoubleButtonView() {
		super(null);
	}
}
