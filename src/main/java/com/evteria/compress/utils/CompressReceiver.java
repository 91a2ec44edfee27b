/*
 * Broadcast receiver whose onReceive is empty, so any intent it gets is ignored.
 */
package com.evteria.compress.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompressReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
