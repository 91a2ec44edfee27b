/*
 * Builds a feedback form screen on top of NetBaseActivity. initLayout adds a hand-made title and
 * then calls initFormViews, which stacks two captions, a multi-line box prefilled with model, ROM
 * and the raw contents of /proc/self/net/dev, a contact caption and field, and a send button. The
 * two edit fields are package-visible, and the button's SendClickListener is handed this activity.
 * onDestroy drops both fields, and onStart and onStop bracket the screen's visible time with a
 * FlurryAgent session and a page event.
 */
package com.evteria.NetworkAssistant;

import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.core.ApnUtils;
import com.evteria.NetworkAssistant.views.BaseTitleView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FeedBackActivity extends NetBaseActivity {
	EditText deviceInfoEdit;

	EditText contactEdit;

	@Override
	protected void initLayout(boolean withTitle) {
		// The caller's withTitle is not passed on; false is always given, and a BaseTitleView is
		// added to titleLayout right below instead.
		super.initLayout(false);
		BaseTitleView titleView = new BaseTitleView(this);
		titleLayout.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView.getTitleView().setText(R.string.feedback);

		contentLayout.setBackgroundResource(R.drawable.bg);

		// initFormViews fills contentLayout, which super.initLayout prepares, so this call must
		// come after it.
		initFormViews();
	}

	public void initFormViews() {
		// The texts params are shared by all three captions, so changing them moves every caption;
		// formParams uses a 2dp top margin so each field sits close under its caption.
		LinearLayout.LayoutParams texts = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		texts.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);

		LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		formParams.setMargins(dpToPx(10), dpToPx(2), dpToPx(10), 0);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);

		TextView format1Text = new TextView(this);
		format1Text.setText(R.string.feedbacktext1);
		format1Text.setTextSize(12);
		format1Text.setTextColor(0xffffffff);
		contentLayout.addView(format1Text, texts);

		TextView format2Text = new TextView(this);
		format2Text.setText(R.string.feedbacktext2);
		format2Text.setTextSize(16);
		format2Text.setTextColor(0xff95c70d);
		contentLayout.addView(format2Text, texts);

		deviceInfoEdit = new EditText(this);
		// The leading blank lines leave room for the user's own message above the separator; when
		// the stats file is missing, readNetDevStats gives "" and the block ends after its label.
		String deviceInfo = "\n\n\n\n\n\n\n==========================\n以下信息是手机的网卡信息,有助于我们诊断问题,请保留:"
				+ "\n机型:" + ApnUtils.getModel() + " \nROM:" + ApnUtils.getRom()
				+ " \n网卡信息: \n" + readNetDevStats();
		deviceInfoEdit.setText(deviceInfo);
		// Height is pinned at 140dp and at most 4 lines show at once, however long the prefilled
		// stats are.
		deviceInfoEdit.setHeight(dpToPx(140));
		deviceInfoEdit.setMaxHeight(dpToPx(140));
		deviceInfoEdit.setMaxLines(4);
		// The multi-line flag lets the field keep the newline-separated stats instead of forcing
		// one line.
		deviceInfoEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentLayout.addView(deviceInfoEdit, formParams);

		TextView format3Text = new TextView(this);
		format3Text.setText(R.string.Contact);
		format3Text.setTextSize(16);
		format3Text.setTextColor(0xff95c70d);
		contentLayout.addView(format3Text, texts);

		contactEdit = new EditText(this);
		contactEdit.setSingleLine(true);
		contentLayout.addView(contactEdit, formParams);

		Button sendButton = new Button(this);
		sendButton.setText(R.string.feedbacksend);
		// The fixed 120dp width replaces the WRAP_CONTENT given in the constructor.
		buttonParams.width = dpToPx(120);
		contentLayout.addView(sendButton, buttonParams);
		sendButton.setOnClickListener(new SendClickListener(this));

	}

	/**
	 * Reads the file line by line and appends " \n" after each one, so two lines "a" and "b" come
	 * back as "a \nb \n". A missing file gives "", and an exception mid-read returns whatever was
	 * collected before it.
	 */
	public String readNetDevStats() {
		File devFile = new File("/proc/self/net/dev");
		StringBuffer devContent = new StringBuffer();
		try {
			if (!devFile.exists()) {
				return "";
			}
			BufferedReader reader = new BufferedReader(new FileReader(devFile));
			while (true) {
				String val = reader.readLine();
				if (val == null) {
					break;
				}
				devContent.append(val + " \n");
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devContent.toString();
	}

	@Override
	protected void onDestroy() {
		deviceInfoEdit = null;
		contactEdit = null;
		super.onDestroy();
		System.gc();

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_more_feedback");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
