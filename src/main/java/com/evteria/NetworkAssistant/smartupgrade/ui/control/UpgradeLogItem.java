package com.evteria.NetworkAssistant.smartupgrade.ui.control;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 升级日志
 */
public class UpgradeLogItem extends LinearLayout {

	/**
	 * Only subclasses and this package can construct it.
	 */
	protected UpgradeLogItem(Context context) {
		super(context);
	}
}
