/*
 * Builds the More screen on the base activity's title, content and menu frame, picks a Chinese or
 * English item list from the current language, and wires each item to its own click listener. The
 * update check runs off the UI thread: startUpdateCheck starts a thread on run, which sends the
 * HTTP request, reads the reply nodes and reports back through handler as message 60014. That
 * message carries a string resource in obj, or no obj when a new version is offered and
 * QUpdateDialog is opened with the version details as extras.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.BaseTitleView;

import unnamed.ApnNode;
import unnamed.HttpRequest;
import unnamed.LocaleHelper;
import unnamed.RequestParams;
import unnamed.ResponseMessage;

public class MoreActivity extends NetBaseActivity implements Runnable {
	/**
	 * Shared by initLayout, which sets 10dp margins on it before adding the inflated item list to
	 * the content area.
	 */
	private LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	TMenuBar menuBar;

	private Thread updateThread;

	ProgressDialog progressDialog;

	Handler handler = new MoreHandler(this);
	/**
	 * Set false in onStart and true in onStop, so it is true while the activity is stopped.
	 */
	boolean stopped;
	
	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	
	/**
	 * Each call creates and starts a new thread running run; updateThread keeps only the latest
	 * one.
	 */
	final void startUpdateCheck() {
		updateThread = new Thread(this);
		updateThread.start();
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getResources().getString(R.string.more_text5), new MessageDialogOkListener(this)).show();
	}

	/**
	 * The flag passed in is ignored: super.initLayout always gets true, so the item list always
	 * sits inside the base class's ScrollView.
	 */
	@Override
	protected void initLayout(boolean b) {
		super.initLayout(true);
		BaseTitleView baseTitleView = new BaseTitleView(this);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.addView(baseTitleView, titleLayoutParams);
		baseTitleView.getTitleView().setText(R.string.more);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		// Only a language of exactly "ZH" or "zh" selects the Chinese layout; a null or any other
		// language, for example "en", gets the English layout.
		if(LocaleHelper.getLanguage() != null &&
				("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))){
			view = inflater.inflate(R.layout.more_layout, null);
		} else {
			view = inflater.inflate(R.layout.more_en_layout, null);
		}
		
		// dpToPx truncates, so at density 1.5 each 10dp margin is 15px, and at 1.33 it is 13px.
		contentParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		
		contentLayout.addView(view, contentParams);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When the stored flag change_more_update is true, the update item's text is replaced with
		// a fixed string and its image with update_image. With no stored value it defaults to
		// false and the layout stays as inflated.
		if (sharedPreferences.getBoolean("change_more_update", false)) {
			TextView update_text = (TextView)this.findViewById(R.id.update_text);
			update_text.setText("流量监测仪有新版本啦");
			ImageView update_image = (ImageView)this.findViewById(R.id.update_image);
			update_image.setBackgroundResource(R.drawable.update_image);
		}
		if(LocaleHelper.getLanguage() != null &&
				("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))){
			// The item_sygj listener is attached only with the Chinese layout, using the same
			// language test as above.
			findViewById(R.id.item_sygj).setOnClickListener(new ItemSygjClickListener(this));
		}
		findViewById(R.id.item_link).setOnClickListener(new LinkClickListener(this));
		findViewById(R.id.item_update).setOnClickListener(new UpdateClickListener(this));
		findViewById(R.id.item_setting).setOnClickListener(new SettingClickListener(this));
		findViewById(R.id.item_feedback).setOnClickListener(new FeedbackClickListener2(this));
		findViewById(R.id.item_tjhy).setOnClickListener(new TjhyClickListener(this));
		findViewById(R.id.item_about).setOnClickListener(new AboutClickListener(this));
		
		// The menu bar is 50dp tall and pinned to the bottom; button 4 is shown selected on this
		// screen.
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dpToPx(50));
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuBar = new TMenuBar(this, menuClickListener);
		menuBar.setButtonSelected(true, 4);
		menuLayout.addView(menuBar, menuParams);
	}


	@Override
	protected void onStart() {
		stopped = false;
		super.onStart();
		
		getWindow().setWindowAnimations(0);
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_more");
	}


	@Override
	public void onStop() {
		stopped = true;
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Runs on the thread from startUpdateCheck. It sends request type 29, adds the device ID as UA
	 * only when the telephony service returns one, and reports at most one outcome through
	 * handler.
	 */
	@Override
	public void run() {
		RequestParams requestParams = new RequestParams(this);
		requestParams.setRequestType(29);
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = manager.getDeviceId();
		if (imei != null) {
			requestParams.addParam("UA", imei);
		}
		HttpRequest httpRequest = new HttpRequest(this, null, "http://update.example/osscontrol/upgrade.htm",
				requestParams);
		ResponseMessage httpResponse = httpRequest.execute();
		// No response reports more_text6.
		if (httpResponse == null) {
			Message msg = handler.obtainMessage(60014);
			msg.obj = getResources().getString(R.string.more_text6);
			handler.sendMessage(msg);
		} else if ("WlClientVersionUpdateService".equals(httpResponse.findNode(null, "MsgType").getValue())) {
			// A Return other than "0" reports more_text6. With "0", Status 1310 opens
			// QUpdateDialog, 1312 reports more_text7, and any other status reports more_text6.
			if ("0".equals(httpResponse.findNode(null, "Return").getValue())) {
				ApnNode status = httpResponse.findNode(null, "Status");
				if ("1310".equals(status.getValue())) {
					ApnNode clientVersion = httpResponse.findNode(null, "ClientVersion");
					Intent intent = new Intent(this, QUpdateDialog.class);
					// Each known child of ClientVersion is copied into an extra of the same name,
					// and unknown children are skipped. A repeated name overwrites the earlier
					// extra. The children of DownloadFile are flattened, so DownloadFile/FileSize
					// becomes the top-level extra FileSize.
					for (int i = 0; i < clientVersion.getChildCount(); i++) {
						ApnNode apnNode = clientVersion.getChild(i);
						System.out.println("clientVersion==>" + apnNode.getName());
						if ("VersionNumber".equals(apnNode.getName())) {
							intent.putExtra("VersionNumber", apnNode.getValue());
						} else if ("VersionSize".equals(apnNode.getName())) {
							intent.putExtra("VersionSize", apnNode.getValue());
						} else if ("ReleaseDate".equals(apnNode.getName())) {
							intent.putExtra("ReleaseDate", apnNode.getValue());
						} else if ("DisplayPosition".equals(apnNode.getName())) {
							intent.putExtra("DisplayPosition", apnNode.getValue());
						} else if ("DisplayTime".equals(apnNode.getName())) {
							intent.putExtra("DisplayTime", apnNode.getValue());
						} else if ("EffectiveDate".equals(apnNode.getName())) {
							intent.putExtra("EffectiveDate", apnNode.getValue());
						} else if ("Message".equals(apnNode.getName())) {
							intent.putExtra("Message", apnNode.getValue());
						} else if ("MessagePage".equals(apnNode.getName())) {
							intent.putExtra("MessagePage", apnNode.getValue());
						} else if ("DownloadFile".equals(apnNode.getName())) {
							int count2 = apnNode.getChildCount();
							for (int k = 0; k < count2; k++) {
								ApnNode apnNodeSon = apnNode.getChild(k);
								if ("DownloadPath".equals(apnNodeSon.getName())) {
									intent.putExtra("DownloadPath", apnNodeSon.getValue());
								} else if ("InstallPath".equals(apnNodeSon.getName())) {
									intent.putExtra("InstallPath", apnNodeSon.getValue());
								} else if ("FileSize".equals(apnNodeSon.getName())) {
									intent.putExtra("FileSize", apnNodeSon.getValue());
								}
							}
						}
					}
					// Sends 60014 with no obj, then starts the dialog from this worker thread with
					// FLAG_ACTIVITY_NEW_TASK set on the intent.
					handler.sendEmptyMessage(60014);
					intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if ("1312".equals(status.getValue())) {
					Message msg2 = handler.obtainMessage(60014);
					msg2.obj = getResources().getString(R.string.more_text7);
					handler.sendMessage(msg2);
				} else {
					Message msg3 = handler.obtainMessage(60014);
					msg3.obj = getResources().getString(R.string.more_text6);
					handler.sendMessage(msg3);
				}
			} else {
				Message msg3 = handler.obtainMessage(60014);
				msg3.obj = getResources().getString(R.string.more_text6);
				handler.sendMessage(msg3);
			}
		}
	}
}
