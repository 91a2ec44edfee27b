package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.widget.LinearLayout;

public class DoubleButtonView extends LinearLayout {
	/**
	 * Only subclasses or this package can construct it.
	 */
	protected DoubleButtonView(Context context) {
		super(context);
	}
}
