/*
 * Runs in dispatchMessage, before normal handling, to manage the settings screen's progress
 * dialog: 1002 shows it with the text in obj or updates that text, and 1001 dismisses it and
 * clears the field.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ActCompressSettingHandler extends Handler {
	final ActCompressSetting activity;

	ActCompressSettingHandler(ActCompressSetting activity) {
		this.activity = activity;
	}	

	@Override
	public final void dispatchMessage(Message msg) {	   
		if(1002 == msg.what ){
			if(activity.progressDialog == null){
				activity.progressDialog = ProgressDialog.show(activity, null, (String)msg.obj);	
				activity.progressDialog.setCancelable(true);
				// Cancelling sends 1001 back to this handler, so a cancelled dialog is cleared the
				// same way as a dismissed one.
				activity.progressDialog.setCancelMessage(obtainMessage(1001));
			}else{
				activity.progressDialog.setMessage((String)msg.obj);	
			}			
		}else if( 1001 == msg.what ){
			if(activity.progressDialog != null ){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}				
		}
	    super.dispatchMessage(msg);
	}
}
