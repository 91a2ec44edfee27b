/*
 * Closes the update screen when this dialog button is pressed, ignoring which button index was
 * passed.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class ZActNewUpdateCancelListener implements
		DialogInterface.OnClickListener {

	final ZActNewUpdate update;
	
	ZActNewUpdateCancelListener(ZActNewUpdate update){
		this.update = update;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		update.finish();
	}

}
