package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.RelativeLayout;

public class UninstallLayout extends RelativeLayout{

	/**
	 * Protected, so only subclasses can call it.
	 */
	protected UninstallLayout(Context context) {
		super(context);
	}

}
