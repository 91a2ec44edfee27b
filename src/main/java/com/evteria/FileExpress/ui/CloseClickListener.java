/*
 * Dialog button handler that logs a close event with FlurryAgent and then dismisses the dialog it
 * was attached to.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener
{
	CloseClickListener(BaiduAccountClickListener baiduaccountclicklistener)
	{
		this.owner = baiduaccountclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		com.flurry.android.FlurryAgent.logEvent("Fast_receive_zh_close");		
		dialog.dismiss();
	}
	
	final BaiduAccountClickListener owner;
}
