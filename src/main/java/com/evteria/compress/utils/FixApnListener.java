/*
 * Dialog button listener that opens ActCompressApnGuider with the stored Context; openApnSettings
 * attaches it to the confirm button of its failure dialog.
 */
package com.evteria.compress.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evteria.compress.act.ActCompressApnGuider;

final class FixApnListener implements DialogInterface.OnClickListener
{
	private final Context context;

	FixApnListener(Context context)
	{
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		context.startActivity(new Intent(context, ActCompressApnGuider.class));
	}
}
