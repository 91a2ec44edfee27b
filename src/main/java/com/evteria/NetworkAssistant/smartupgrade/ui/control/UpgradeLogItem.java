package com.evteria.NetworkAssistant.smartupgrade.ui.control;

import android.widget.LinearLayout;

/**
 * 升级日志
 */
public class UpgradeLogItem extends LinearLayout {

	/**
	 * Only subclasses and this package can construct it; no Context argument is accepted.
	 */
	protected UpgradeLogItem() {
		super(null);
	}
}
