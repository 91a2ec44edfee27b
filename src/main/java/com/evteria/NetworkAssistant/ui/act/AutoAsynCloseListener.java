/*
 * Click handler that finishes the ActAutoAsyn activity passed to its constructor.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class AutoAsynCloseListener implements View.OnClickListener
{
	final ActAutoAsyn activity ;
	
	AutoAsynCloseListener(ActAutoAsyn act)
	{
		activity = act ;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
