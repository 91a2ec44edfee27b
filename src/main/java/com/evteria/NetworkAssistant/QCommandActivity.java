/*
 * Shows the SMS query command stored for the user's chosen location and lets the user send it or
 * change the location. initLayout reads the default shared preferences that QLocationActivity
 * writes. When current_city_notcommand is false, it shows the command name, content and port and
 * wires the send button; otherwise only the location row and an inactive button appear. Tapping
 * the location row reaches onButtonClick with flag 1, which replaces this screen with
 * QLocationActivity. showTrafficDialog prefills an editable total in MB, and checkNumber shows an
 * error dialog for text that is not a number.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.LocationView;

import unnamed.LocaleHelper;

public class QCommandActivity extends NetBaseActivity implements ButtonClickListener {
	SharedPreferences preferences;
	Handler handler = new QCommandHandler(this);
	
	@Override
	public void onButtonClick(int flag) {
		// Only flag 1 is handled. It comes from the location row, the only LocationView here built
		// with 1 and given this listener.
		if(flag == 1) {
			Intent intent = new Intent(QCommandActivity.this, QLocationActivity.class);
			startActivity(intent);
			QCommandActivity.this.finish();
		} 
	}
	
	/**
	 * Parses with Double.valueOf only to test the text; the parsed value is discarded. Any
	 * exception, including the one thrown for null, shows the error dialog, so "12.5" passes
	 * silently and "abc" opens the dialog.
	 */
	public void checkNumber(String number) {
		try {
			Double.valueOf(number);
		} catch(Exception exp) {
			new AlertDialog.Builder(QCommandActivity.this).setMessage(
					getResources().getString(R.string.setting_text2)).setPositiveButton(R.string.dialog_ok, 
							new NumberErrorDialogListener(QCommandActivity.this)).show();
		}
	}
	
	@Override
	protected void initLayout(boolean needTitle) {
		// Always passes false to the base layout, then adds its own BaseTitleView to the inherited
		// titleLayout. The rows that follow go into the inherited contentLayout in the order they
		// are added.
		super.initLayout(false);
		BaseTitleView titleView = new BaseTitleView(QCommandActivity.this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, titleParams);
		titleView.getTitleView().setText(R.string.command_text1);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 10);
		// The subtitle joins the stored city and brand names with a hyphen. It falls back to fixed
		// defaults when QLocationActivity has not yet saved them.
		LocationView locationView = new LocationView(QCommandActivity.this, R.drawable.location_button_repressed,
				getResources().getString(R.string.command_text2), 
				preferences.getString("command_city", "北京") + "-" 
						+ preferences.getString("command_brand", "神州行"), 1);
		
		locationView.setListener(this);
		contentLayout.addView(locationView, layoutParams);
		// QLocationActivity sets this to true when the server reports no command for the chosen
		// location. It defaults to false, so before any query the command rows are shown with
		// stored or default values.
		boolean notCmdCity = preferences.getBoolean("current_city_notcommand", false);
		if(!notCmdCity) {
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(10, 10, 10, 10);
			// The label is chosen by comparing the stored command content with one fixed code. Any
			// other value, including the empty default, gets command_text5.
			String cmdname = "CXGSYL".equals(preferences.getString("CmdContent", ""))?
					getResources().getString(R.string.command_text4) : getResources().getString(R.string.command_text5);
			// Built with -1 and given no listener, so this row and the two after it are display
			// only.
			LocationView typeView = new LocationView(QCommandActivity.this, R.drawable.command_repressed,
					getResources().getString(R.string.command_text3), cmdname, -1);
			contentLayout.addView(typeView, layoutParams2);
	
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.setMargins(10, 10, 10, 10);
			LocationView contentView = new LocationView(QCommandActivity.this, R.drawable.command_repressed,
					getResources().getString(R.string.command_text6), 
					preferences.getString("CmdContent", "CXGLL"), -1);
			contentLayout.addView(contentView, layoutParams3);
			
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams4.setMargins(10, 10, 10, 10);
			LocationView portView = new LocationView(QCommandActivity.this, R.drawable.command_repressed,
					getResources().getString(R.string.command_text7), 
					preferences.getString("CmdPort","10086"), -1);
			contentLayout.addView(portView, layoutParams4);
		}
		
		LinearLayout.LayoutParams layoutParamsButton31 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsButton31.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamsButton31.setMargins(10, 25, 10, 0);
		Button sendSmsButton = new Button(QCommandActivity.this);
		sendSmsButton.setBackgroundResource(R.drawable.sig_selector_button_l);
		sendSmsButton.setTextColor(0xFF111802);
		sendSmsButton.setTextSize(16f);
		sendSmsButton.setGravity(Gravity.CENTER);
		sendSmsButton.setText(getResources().getString(R.string.command_text8));
		// the button only reacts when a command is known for the chosen city
		if(!notCmdCity) {
			sendSmsButton.setOnClickListener(new CommandButtonListener(this));
		}
		
		contentLayout.addView(sendSmsButton,layoutParamsButton31);
	}
	
	public void showTrafficDialog() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(QCommandActivity.this);
		// Total bytes are today's traffic plus the earlier traffic kept in preferences. The sum is
		// shown in MB with two decimals, so 5242880 bytes prefills 5.00.
		long traffics = LocaleHelper.getTodayTraffic(QCommandActivity.this) + 
				 LocaleHelper.getEarlierTraffic(this, preferences);
		AlertDialog.Builder builder = new AlertDialog.Builder(QCommandActivity.this);
		EditText editText = new EditText(QCommandActivity.this);
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		builder.setTitle(R.string.builder_title3);
		builder.setMessage(R.string.builder_title5);
		builder.setView(editText);
		// The six-character filter also applies to the prefilled text, so a total of 1024.00 MB
		// appears as 1024.0.
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		editText.setText(String.format("%.2f", (double) traffics / (1024 * 1024)));
		// This later call replaces the capitals flag set above, leaving a numeric keyboard that
		// accepts a decimal point.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// TrafficInputListener is given the EditText itself along with this activity.
		builder.setPositiveButton(R.string.builder_ok3, new TrafficInputListener(this, editText));
		builder.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_edit_smssend");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
