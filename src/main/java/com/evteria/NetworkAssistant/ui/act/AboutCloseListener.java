/*
 * Click handler that closes the ActAbout activity it was built with by calling finish on it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener
{
	final ActAbout activity ;
	
	AboutCloseListener(ActAbout activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
