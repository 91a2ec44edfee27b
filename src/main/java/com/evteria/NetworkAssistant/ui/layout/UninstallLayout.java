package com.evteria.NetworkAssistant.ui.layout;

import android.widget.RelativeLayout;

public class UninstallLayout extends RelativeLayout{

	/**
	 * Protected, so only subclasses can call it. It hands RelativeLayout a null Context.
	 */
	protected UninstallLayout() {
		super(null);
	}

}
