/*
 * Dialog button handler that logs an exit event, logs the owning listener's activity out through
 * FileTransferActivity.logoutPcs, and only then dismisses the dialog.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	ExitClickListener(BaiduAccountClickListener baiduaccountclicklistener)
	{
		this.owner = baiduaccountclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		com.flurry.android.FlurryAgent.logEvent("Fast_receive_zh_tuichu");		
		FileTransferActivity.logoutPcs(this.owner.activity);
		dialog.dismiss();
	}
	
	final BaiduAccountClickListener owner;
}
