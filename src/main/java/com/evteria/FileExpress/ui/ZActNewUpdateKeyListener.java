/*
 * On the back key, dismisses the dialog and closes the update screen. Returning false leaves every
 * key, back included, unconsumed for default handling.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ZActNewUpdateKeyListener implements
		DialogInterface.OnKeyListener {

	final ZActNewUpdate update;
	
	ZActNewUpdateKeyListener(ZActNewUpdate update){
		this.update = update;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			update.finish();
		}
		return false;
	}

}
