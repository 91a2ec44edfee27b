/*
 * Dialog click listener whose handler ignores every click and button index.
 */
package cn.obtevel.android.ad;

import android.content.DialogInterface;

final class AdDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 什么也不干
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
