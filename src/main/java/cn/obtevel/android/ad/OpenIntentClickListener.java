/*
 * On a dialog button click, starts the stored Intent as an activity from the handler's context;
 * the dialog and button index are ignored.
 */
package cn.obtevel.android.ad;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenIntentClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	private AdActionHandler							handler;

	OpenIntentClickListener(final AdActionHandler handler,
			final Intent i) {
		super();
		
		this.handler				= handler;
		
		this.intent = i;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AdActionHandler.getContext(this.handler).startActivity(this.intent);
	}

}
