/*
 * Click handler that finishes the ActFeedBack activity passed to its constructor.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener
{
	final ActFeedBack activity;
	
	FeedBackCloseListener(ActFeedBack act)
	{
		activity = act ;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
