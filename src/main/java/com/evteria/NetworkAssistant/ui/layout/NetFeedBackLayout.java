package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 意见反馈布局
 * 
 */
public class NetFeedBackLayout extends LinearLayout
{
	/**
	 * Only subclasses can call this.
	 */
	protected NetFeedBackLayout(Context context)
	{
		super(context);
	}

}
