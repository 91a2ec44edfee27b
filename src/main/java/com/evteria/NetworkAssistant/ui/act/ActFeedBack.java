/*
 * Feedback screen on ActBase, whose onCreate calls initViews with a scrolling body and no
 * pull-to-refresh header; this override fills the title and content areas. The two inputs, the
 * submit button (FeedBackSubmitListener) and the back button (FeedBackCloseListener) work on this
 * activity's fields, and handler is a FeedBackHandler whose messages 1000 and 1001 are dropped on
 * release.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

/**
 * 意见反馈: the opinion and an optional contact go to the server (FeedBackSubmitListener). The
 * "fromwhere" extra says who opened it (0 menu, 1 settings, 2 compression, 3 questions); it is
 * kept as feedbackType, which FeedBackHandler logs on success.
 */
public class ActFeedBack extends ActBase {
	ProgressDialog progressDialog;
	EditText contentInput;
	EditText contactInput;
	String content;
	String contact;
	int feedbackType;
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews(boolean scroll, boolean dropDown) {
		super.initViews(scroll, dropDown);
		// This is read here and not in onCreate because initViews runs inside super.onCreate; a
		// missing extra gives 0, the main-menu value.
		feedbackType = getIntent().getIntExtra("fromwhere", 0);

		// 40 dp tall: at density 1.5 this is 60 px.
		int titleHeight = (int) (40 * density);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle(getResources().getString(R.string.feedback));
		titleBar.addEdgeButton(1, new int[] { 0, -1 }, R.drawable.selector_back_button,
				new FeedBackCloseListener(this));
		titleLayout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleHeight));

		// p is 10 dp. Labels get p on the left, top and right, while inputs get only 2 dp above,
		// so each input sits close to its label.
		int p = (int) (10 * density);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(p, p, p, 0);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		inputParams.setMargins(p, (int) (2 * density), p, 0);

		TextView contentLabel = new TextViewTTF(this);
		contentLabel.setText(R.string.feedbacktext1);
		contentLabel.setTextSize(16);
		contentLayout.addView(contentLabel, textParams);

		contentInput = new EditText(this);
		contentInput.setGravity(Gravity.TOP);
		contentInput.setMinLines(5);
		contentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentLayout.addView(contentInput, inputParams);

		TextView contactLabel = new TextViewTTF(this);
		contactLabel.setText(R.string.Contact);
		contactLabel.setTextSize(16);
		contentLayout.addView(contactLabel, textParams);

		contactInput = new EditText(this);
		contactInput.setSingleLine(true);
		contentLayout.addView(contactInput, inputParams);

		SimpleButton submit = new SimpleButton(this);
		submit.setLabelRes(R.string.feedbacksend);
		submit.setOnClickListener(new FeedBackSubmitListener(this));
		// The button is 270 by 46 dp and centred, with 2p above and p below it.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (270 * density), (int) (46 * density));
		buttonParams.setMargins(0, 2 * p, 0, p);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(submit, buttonParams);
	}

	@Override
	protected final void onRelease() {
		// ActBase.onDestroy calls this only when initViews has run; it removes these two message
		// codes before the screen goes away.
		handler.removeMessages(1000);
		handler.removeMessages(1001);
	}

	/**
	 * Left empty because no pull-to-refresh header is built here, so nothing calls it.
	 */
	@Override
	public final void refresh() {
	}

	@Override
	protected void onStart() {
		// The session opens before super.onStart and closes in onStop, so each visible period
		// counts as one analytics session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
