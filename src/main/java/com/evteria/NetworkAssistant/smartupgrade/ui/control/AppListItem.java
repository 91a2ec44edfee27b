package com.evteria.NetworkAssistant.smartupgrade.ui.control;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * app列表条目
 */
public class AppListItem extends RelativeLayout {

	/**
	 * Only subclasses and this package can construct it.
	 */
	protected AppListItem(Context context) {
		super(context);
	}
}
