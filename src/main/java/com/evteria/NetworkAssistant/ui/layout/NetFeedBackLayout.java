package com.evteria.NetworkAssistant.ui.layout;

import android.widget.LinearLayout;

/**
 * 意见反馈布局
 * 
 */
public class NetFeedBackLayout extends LinearLayout
{
	/**
	 * Only subclasses can call this; no Context is passed.
	 */
	protected NetFeedBackLayout()
	{
		super(null);
	}

}
