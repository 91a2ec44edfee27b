/*
 * Lets the user pick a province, city, carrier and brand from the LocationData tables, then asks a
 * server for the SMS query command that fits that choice. The four index fields hold the current
 * picks. onButtonClick builds the matching option list with buildOptions and shows it in a dialog,
 * and startRequest runs run on a new thread. When run gets a reply naming a command, it stores the
 * command's fields in the default shared preferences and opens QCommandActivity. The no-response,
 * no-command and error cases instead post 88883 with a text to the handler.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.core.ApnUtils;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.LocationView;

import unnamed.ApnNode;
import unnamed.HttpRequest;
import unnamed.LocationData;
import unnamed.RequestParams;
import unnamed.ResponseMessage;

public class QLocationActivity extends NetBaseActivity implements AdapterView.OnItemClickListener, ButtonClickListener, Runnable {
	/**
	 * Indexes of the current picks into LocationData. cityIndex selects a pair within
	 * cities[provinceIndex] and brandIndex a pair within brands[carrierIndex], so each must stay
	 * inside the row chosen by the other index.
	 */
	int provinceIndex = 0;
	int cityIndex = 0;
	int carrierIndex = 0;
	int brandIndex = 0;
	LocationView provinceView, cityView, carrierView, brandView;
	ProgressDialog progressDialog;
	SharedPreferences preferences;
	boolean finished = false;
	Handler handler = new QLocationHandler(this);

	// type 1: provinces, 2: cities of the province at index, 3: carriers, 4: brands of the carrier at index
	private String[] buildOptions(int index, int type) {
		// cities[index] and brands[index] are flat rows that alternate id and name, so {id0,
		// name0, id1, name1} gives two options. provinces and carriers hold the id at [i][0] and
		// the name at [i][1]. Any other type gives an empty array.
		String[] result = new String[type == 1? LocationData.provinces.length
				: type == 2 ? LocationData.cities[index].length / 2 : 
				type == 3?LocationData.carriers.length :
				type == 4 ? LocationData.brands[index].length / 2 : 0];
		for (int i = 0; i < result.length; i++) {
			if(type == 1) {
				result[i] = LocationData.provinces[i][1]; 
			} else if(type == 2){
				// Odd positions hold the display names; the even positions hold the ids that run
				// sends to the server.
				result[i] = LocationData.cities[index][i * 2 + 1]; 
			} else if(type == 3) {
				result[i] = LocationData.carriers[i][1];
			} else if(type == 4) {
				result[i] = LocationData.brands[index][i * 2 + 1];
			}
		}
		return result;
	}

	private void showOptionDialog(String[] items, View customTile, int requestType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(QLocationActivity.this);
		builder.setCustomTitle(customTile);
		builder.setIcon(R.drawable.dialog_icon);
		// OptionClickListener is given the requestType (1 to 4) of the list it serves.
		builder.setItems(items, new OptionClickListener(this, requestType));
		builder.show();
	}

	private View buildTitleView(String title) {
		RelativeLayout view = new RelativeLayout(QLocationActivity.this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.setMargins(dpToPx(5), 0, 0, 0);
		ImageView icon = new ImageView(QLocationActivity.this);
		icon.setBackgroundResource(R.drawable.dialog_icon);
		view.addView(icon, imageParams);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView titleText = new TextView(QLocationActivity.this);
		titleText.setTextColor(Color.WHITE);
		// The title text spans the full width of the same RelativeLayout as the icon, so 50 dp of
		// left padding keeps the text clear of the icon.
		titleText.setPadding(dpToPx(50), 0, 0, 0);
		titleText.setTextSize(16);
		titleText.setText(title);
		view.addView(titleText, textParams);
		return view;
	}

	/**
	 * Starts a new thread on each call, which keeps the blocking request off the UI thread;
	 * results come back only as handler messages.
	 */
	final void startRequest(){
		new Thread(QLocationActivity.this).start();
	}

	@Override
	public void onButtonClick(int flag) {
		if(flag == 1) {
			showOptionDialog(buildOptions(provinceIndex, 1), buildTitleView(getResources().getString(R.string.location_text8)), 1);
		} else if(flag == 2) {
			showOptionDialog(buildOptions(provinceIndex, 2), buildTitleView(getResources().getString(R.string.location_text10)), 2);
		} else if(flag == 3) {
			showOptionDialog(buildOptions(carrierIndex, 3), buildTitleView(getResources().getString(R.string.location_text12)), 3);
		} else if(flag == 4) {
			showOptionDialog(buildOptions(carrierIndex, 4), buildTitleView(getResources().getString(R.string.location_text14)), 4);
		}
	}
	
	public void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(QLocationActivity.this).setMessage(message);
		// LocationMessageListener is given the message text as well as this activity.
		builder.setPositiveButton(getResources().getString(R.string.location_text4), 
			new LocationMessageListener(this, message));   
		builder.show();
	}

	@Override
	protected void initLayout(boolean needTitle) {
		super.initLayout(false);
		BaseTitleView titleView = new BaseTitleView(QLocationActivity.this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, titleParams);
		titleView.getTitleView().setText(R.string.location_text6);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 5);
		provinceView = new LocationView(QLocationActivity.this, R.drawable.location_button_repressed,
				getResources().getString(R.string.location_text7), 
				LocationData.provinces[provinceIndex][1], 1);
		provinceView.setListener(this);
		contentLayout.addView(provinceView, layoutParams);
		
		// One LayoutParams object is shared by all four rows, each given the same margins.
		layoutParams.setMargins(10, 10, 10, 5);
		cityView = new LocationView(QLocationActivity.this, R.drawable.location_button_repressed,
				getResources().getString(R.string.location_text9), 
				LocationData.cities[provinceIndex][cityIndex * 2 + 1], 2);
		cityView.setListener(this);
		contentLayout.addView(cityView, layoutParams);
		
		// The carrier pick defaults from the device: the first ApnUtils check that matches selects
		// row 1 or 2 of LocationData.carriers, and row 0 is used otherwise.
		if(ApnUtils.isCmcc(QLocationActivity.this)) {
			carrierIndex = 1;
		} else if(ApnUtils.isCuc(QLocationActivity.this)) {
			carrierIndex = 2;
		} else {
			carrierIndex = 0;
		}
		
		layoutParams.setMargins(10, 10, 10, 5);
		carrierView = new LocationView(QLocationActivity.this, R.drawable.location_button_repressed,
				getResources().getString(R.string.location_text11), 
				LocationData.carriers[carrierIndex][1], 3);
		carrierView.setListener(this);
		contentLayout.addView(carrierView, layoutParams);
		
		layoutParams.setMargins(10, 10, 10, 5);
		// The brand name comes from the row of the carrier chosen above, so this step must follow
		// the carrier detection.
		brandView = new LocationView(QLocationActivity.this, R.drawable.location_button_repressed,
				getResources().getString(R.string.location_text13), 
				LocationData.brands[carrierIndex][brandIndex * 2 + 1], 4);
		brandView.setListener(this);
		contentLayout.addView(brandView, layoutParams);
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsButton.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamsButton.setMargins(10, 20, 10, 5);
		Button button = new Button(QLocationActivity.this);
		button.setTextColor(0xFF111802);
		button.setTextSize(16f);
		button.setGravity(Gravity.CENTER);
		button.setText(getResources().getString(R.string.location_text15));
		button.setBackgroundResource(R.drawable.sig_selector_button_l);
		button.setOnClickListener(new LocationButtonListener(this));
		contentLayout.addView(button, layoutParamsButton);
	}
	@Override
	protected void onDestroy() {
		provinceView = null;
		cityView = null;
		carrierView = null;
		brandView = null;
		finished = true;
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the province index changes here; cityIndex keeps its previous value.
		provinceIndex = position;
	}

	@Override
	public void onStart() {
		super.onStart();
		finished = false;
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_edit_location");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void run() {
		// Runs on the thread from startRequest, where the blocking execute call happens.
		RequestParams params = new RequestParams(this);
		params.setTimeout(30);
		// The parameters carry ids, taken from column 0 or from the even positions of the flat
		// rows, not display names.
		params.addParam("PID", LocationData.provinces[provinceIndex][0]);
		params.addParam("CITYID", LocationData.cities[provinceIndex][cityIndex * 2 ]);
		params.addParam("Carrier", LocationData.carriers[carrierIndex][0]);
		params.addParam("Brand", LocationData.brands[carrierIndex][brandIndex * 2]);
		HttpRequest request = new HttpRequest(this, null, "http://api.example/napcontrol/NAPServlet", params);
		ResponseMessage message = request.execute();
		// No response: 88883 carries location_text16 to the handler.
		if(message == null) {
			Message msg = this.handler.obtainMessage(88883);
			msg.obj = getResources().getString(R.string.location_text16);
			this.handler.sendMessage(msg);
		} else {
			// Only a queryCmdInfo reply is acted on; any other MsgType ends the thread without
			// posting a message.
			String msgType = message.findNode(null, "MsgType").getValue();
			if("queryCmdInfo".equals(msgType)) {
				String ret = message.findNode(null, "Return").getValue();
				if("0".equals(ret)) {
					ApnNode statusNode = message.findNode(null, "Status");
					// 5001: a command exists for this location, 5002: none exists
					if("5001".equals(statusNode.getValue())) {
						ApnNode commandNode = message.findNode(null, "Command");
						SharedPreferences.Editor editor = preferences.edit();
						Intent intent = new Intent(QLocationActivity.this, QCommandActivity.class);
						// Each recognised child of Command is stored both in preferences and as an
						// intent extra under its own name; unrecognised children are skipped.
						for(int j = 0; j < commandNode.getChildCount(); j++) {
							ApnNode node = commandNode.getChild(j);
							if("CmdID".equals(node.getName())) {
								editor.putString("CmdID", node.getValue());
								intent.putExtra("CmdID", node.getValue());
							} else if("CmdName".equals(node.getName())) {
								editor.putString("CmdName", node.getValue());
								intent.putExtra("CmdName", node.getValue());
							} else if("CmdContent".equals(node.getName())) {
								editor.putString("CmdContent", node.getValue());
								intent.putExtra("CmdContent", node.getValue());
							} else if("CmdPort".equals(node.getName())) {
								editor.putString("CmdPort", node.getValue());
								intent.putExtra("CmdPort", node.getValue());
							} else if("CmdFeeInLee".equals(node.getName())) {
								editor.putString("CmdFeeInLee", node.getValue());
								intent.putExtra("CmdFeeInLee", node.getValue());
							}
							// These city and brand display names are what QCommandActivity shows
							// in its location row.
							editor.putString("command_city", 
									LocationData.cities[provinceIndex][cityIndex * 2 + 1]);
							editor.putString("command_brand", 
									LocationData.brands[carrierIndex][brandIndex * 2 + 1]);
						}
						editor.putBoolean("first_location", false);
						// Sent with no text, unlike the failure cases.
						handler.sendEmptyMessage(88883);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Clearing this flag makes QCommandActivity show the command rows and wire
						// its send button.
						editor.putBoolean("current_city_notcommand", false);
						// commit writes synchronously on this thread, so the values are saved
						// before QCommandActivity is started.
						editor.commit();
						FlurryAgent.logEvent("downloading_smscmd", true);
						startActivity(intent);
						// Closing this screen removes it from the back stack behind
						// QCommandActivity.
						finish();
					} else if("5002".equals(statusNode.getValue())) {
						Message msg = this.handler.obtainMessage(88883);
						msg.obj = getResources().getString(R.string.location_text17);
						this.handler.sendMessage(msg);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("command_city", 
								LocationData.cities[provinceIndex][cityIndex * 2 + 1]);
						editor.putString("command_brand", 
								LocationData.brands[carrierIndex][brandIndex * 2 + 1]);
						editor.putBoolean("first_location", false);
						// QCommandActivity reads this flag to hide the command rows and leave its
						// send button without a listener.
						editor.putBoolean("current_city_notcommand", true);
						editor.commit();
						FlurryAgent.logEvent("downloading_smscmd", false);
					}
				} else {
					// A Return other than "0" posts location_text18.
					Message msg = this.handler.obtainMessage(88883);
					msg.obj = getResources().getString(R.string.location_text18);
					this.handler.sendMessage(msg);
					FlurryAgent.logEvent("downloading_smscmd", false);
				}
			}
		}
	}
}
