/*
 * Dialog click listener that ignores every click, for a button needing no action.
 */
package cn.obtevel.android.ad;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// do nothing
	}
}
