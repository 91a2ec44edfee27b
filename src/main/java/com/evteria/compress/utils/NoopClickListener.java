/*
 * Dialog click listener that does nothing, so the button only closes the dialog.
 */
package com.evteria.compress.utils;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
