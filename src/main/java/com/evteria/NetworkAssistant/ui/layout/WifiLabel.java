/*
 * An empty RelativeLayout subclass with a protected constructor, so only this package or
 * subclasses can create it.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.RelativeLayout;

public class WifiLabel extends RelativeLayout {

	protected WifiLabel(Context context) {
		 super(context);
	}
}
