/*
 * Shows an update prompt over this activity, built from the download path and encoded message in
 * the launching intent, and records in default preferences the day it was shown. onCreate calls
 * showUpdateMessage, which decodes the message, builds a dialog with update and later buttons,
 * makes this activity its dismiss listener, and then calls recordPromptShown. Dismissing the
 * dialog or pressing back finishes the activity, so it lives only as long as the prompt.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import unnamed.LocaleHelper;
import unnamed.MessageCodec;

public class QUpdateDialog extends Activity implements DialogInterface.OnDismissListener { 
	String downloadPath;
	private String messageText;
	
	private void showUpdateMessage() {
		Intent intent = getIntent();
		downloadPath = intent.getStringExtra("DownloadPath");
		messageText =  intent.getStringExtra("MessagePage");
		String m = null;
		String mm = null;
		// If toBytes returns null the decode block is skipped and the dialog shows the extra
		// exactly as it arrived.
		byte[] rr = MessageCodec.toBytes(messageText);
		try {
			if(rr != null) {
				// The bytes are read as UTF-8 and passed through two LocaleHelper.replace calls in
				// turn; messageText is replaced only when every step completes.
				m = new String(rr, "utf-8");
				mm = LocaleHelper.replace(m, "\\f");
				messageText = LocaleHelper.replace(mm, "f");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);              		 			
		builder.setTitle(getResources().getString(R.string.ud_text4));
		builder.setMessage(messageText);
		builder.setPositiveButton(getResources().getString(R.string.ud_text5), new UpdateClickListener(this));
		builder.setNegativeButton(getResources().getString(R.string.ud_text6), new LaterClickListener(this));	
		AlertDialog dialog = builder.show();
		// Registering after show() still catches every later dismissal, and onDismiss then
		// finishes the activity.
		dialog.setOnDismissListener(this);
		recordPromptShown();
	}
	
	private void recordPromptShown() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);     	
        SharedPreferences.Editor editor = prefs.edit();    
        
    	Calendar now = Calendar.getInstance();       
        int prevMonth = now.get(Calendar.MONTH);     
        // Calendar.MONTH is zero-based, so adding one stores a 1–12 month; March reads 2 and is
        // stored as 3.
        prevMonth = prevMonth+1;
        int prevDay =  now.get(Calendar.DAY_OF_MONTH);
        editor.putInt("current_month", prevMonth);
    	editor.putInt("current_day",prevDay);
    	editor.putBoolean("update_day", false);
    	// commit() writes synchronously, so the date and the cleared update_day flag are stored
    	// before this method returns.
    	editor.commit();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showUpdateMessage();
	}
	@Override
	protected void onDestroy() {
		downloadPath = null;
		messageText = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		 }
        return super.onKeyDown(keyCode, event);
	 }
}
