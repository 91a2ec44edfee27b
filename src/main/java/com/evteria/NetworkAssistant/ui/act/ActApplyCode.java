/*
 * Builds a form for requesting a code by email: an email row, an optional phone row and a
 * full-width submit button, placed under a title bar with a back button. The entered text lives in
 * package-visible EditText fields, and the submit button's ApplyCodeSubmitListener is handed this
 * activity, so it can reach them. A Handler, a ProgressDialog and an inviteCode field are kept
 * alongside. refresh and onRelease do nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

public class ActApplyCode extends ActBase {
    Handler handler = new ApplyCodeHandler(this);
    ProgressDialog progressDialog;
    
    EditText emailInput;
    EditText phoneInput;
    String inviteCode;

    @Override
    public final void refresh() {
    }

    @Override
    protected final void initViews(boolean firstFlag, boolean secondFlag) {
    	super.initViews(firstFlag, secondFlag);
        int titleHeight = (int) (density * 40);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getResources().getString(R.string.compress_boot_button1));
        titleBar.addEdgeButton(1,  new int[] {0, -1}, R.drawable.selector_back_button, new ApplyCodeCloseListener(this));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, titleHeight);
        titleLayout.addView(titleBar, titleParams);
        // One LayoutParams object serves both label rows, paramEditText serves both inputs and
        // paramLayout both rows, so changing any of them moves both views that use it.
        LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramTextView.setMargins((int) (10 * density), (int) (10 * density), (int) (10 * density), 0);
		LinearLayout.LayoutParams paramEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramEditText.setMargins((int) (10 * density), (int) (10 * density), (int) (10 * density), 0);
		LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramLayout.setMargins((int) (10 * density), (int) (20 * density), (int) (10 * density), 0);
		LinearLayout layout_email = new LinearLayout(this);
		TextView mailName = new TextViewTTF(this);
		// Only the email label gets 15 dp of left padding.
		mailName.setPadding((int) (15 * density), (int)(0), (int)(0), (int)(0));
		mailName.setText("邮箱");
		mailName.setTextSize(16);
		// -1 is the ARGB int for opaque white.
		mailName.setTextColor(-1);
		layout_email.addView(mailName, paramTextView);
		emailInput = new EditText(this);
		// The hint text marks the email as required for sending the code.
		emailInput.setHint("※必须　用于发送邀请码");
		emailInput.setTextSize(14);
		emailInput.setTextColor(-1);
		emailInput.setBackgroundResource(R.drawable.bg_edit_applycode);
		emailInput.setMaxLines(1);	
		// The text class with the email variation asks the keyboard for an email layout.
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		layout_email.addView(emailInput, paramEditText);
		contentLayout.addView(layout_email, paramLayout);
		LinearLayout layout_phone = new LinearLayout(this);
		TextView phoneName = new TextViewTTF(this);
		phoneName.setText("手机号");
		phoneName.setTextSize(16);
		phoneName.setTextColor(-1);
		layout_phone.addView(phoneName, paramTextView);
		phoneInput = new EditText(this);
		phoneInput.setHint("选填");
		phoneInput.setTextColor(-1);
		phoneInput.setTextSize(14);
		phoneInput.setBackgroundResource(R.drawable.bg_edit_applycode);
		phoneInput.setMaxLines(1);
		// Digits only, capped at 11 characters by the length filter below; a twelfth keystroke is
		// dropped.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		layout_phone.addView(phoneInput, paramEditText);
		contentLayout.addView(layout_phone, paramLayout);
		SimpleButton btnSubmit = new SimpleButton(this);
		btnSubmit.setLabelRes(R.string.feedbacksend);
		// A width of -1 is MATCH_PARENT, so the button spans the screen minus 15 dp on each side.
		LinearLayout.LayoutParams paramSubmit = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramSubmit.setMargins((int) (15 * density), (int) (40 * density), (int) (15 * density), 0);
		contentLayout.addView(btnSubmit, paramSubmit);
		btnSubmit.setOnClickListener(new ApplyCodeSubmitListener(this));
    }

	@Override
    protected final void onRelease() {
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
