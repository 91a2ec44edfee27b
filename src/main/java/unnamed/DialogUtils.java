/*
 * Builds dialog widgets in code. createTitleTextView gives a styled title view.
 * createNameInputDialog assembles and shows an AlertDialog. Its vertical layout holds a read-only
 * name field, an editable password field and a checkbox row. The checkbox switches the password
 * field's input type through PasswordToggleListener. The method returns the password EditText so
 * the caller's OK listener can read what was typed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public final class DialogUtils {
	/**
	 * Makes a single-line white TextViewTTF at text size 16; the caller sets the text.
	 */
	public static TextView createTitleTextView(Context context)
	{
		TextView title = new TextViewTTF(context);
		
		title.setSingleLine(true);
		title.setTextSize(16);
		title.setTextColor(0xffffffff);
		
		return title;
	}
	
	/**
	 * Shows the dialog before returning. titleId sets the dialog title and labelId labels the
	 * password field. The name field's label is always ft_txt_wift_name and its text is
	 * initNameVal.
	 */
	public static EditText createNameInputDialog(Context context, float density, int titleId, int labelId, String initNameVal, DialogInterface.OnClickListener okBtnListener, DialogInterface.OnClickListener cancelBtnListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(titleId);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, okBtnListener);
		builder.setNegativeButton(android.R.string.cancel, cancelBtnListener);
		
		LinearLayout rootLayout = new LinearLayout(context);
		(rootLayout).setBackgroundColor(0xFF333333);
		(rootLayout).setOrientation(LinearLayout.VERTICAL);
		
		TextView wiftNameLabel = new TextViewTTF(context);
		wiftNameLabel.setTextSize(18);
		wiftNameLabel.setTextColor(0xffffffff);
		wiftNameLabel.setText(R.string.ft_txt_wift_name);
		
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are dp values times density; for example, density 2 gives 16 px side margins, 12
		// px top and 4 px bottom.
		labelParams.leftMargin = labelParams.rightMargin = (int) (8 * density);
		labelParams.topMargin = (int) (6 * density);
		labelParams.bottomMargin = (int) (2 * density);
		
		(rootLayout).addView(wiftNameLabel, labelParams);
		
		EditText wiftNameBox = new EditText(context);
		wiftNameBox.setSingleLine(true);
		wiftNameBox.setMaxLines(1);
		wiftNameBox.setTextSize(18);
		wiftNameBox.setText(initNameVal);
		// Disabled and not focusable, so the name box only displays initNameVal and cannot be
		// edited.
		wiftNameBox.setEnabled(false);
		wiftNameBox.setFocusable(false);
		
		LinearLayout.LayoutParams wiftNameBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wiftNameBoxParams.leftMargin = wiftNameBoxParams.rightMargin = (int) (8 * density);
		wiftNameBoxParams.topMargin = (int) (3 * density);
		wiftNameBoxParams.bottomMargin = (int) (10 * density);
		
		(rootLayout).addView(wiftNameBox, wiftNameBoxParams);
		
		//------------------------------------------------------------------------------------------
		TextView passwordLabel = new TextViewTTF(context);
		passwordLabel.setTextSize(18);
		passwordLabel.setTextColor(0xffffffff);
		passwordLabel.setText(labelId);
		
		LinearLayout.LayoutParams pLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pLabelParams.leftMargin = pLabelParams.rightMargin = (int) (8 * density);
		pLabelParams.topMargin = (int) (6 * density);
		pLabelParams.bottomMargin = (int) (2 * density);
		
		(rootLayout).addView(passwordLabel, pLabelParams);
		
		EditText wiftPasswordBox = new EditText(context);
		wiftPasswordBox.setSingleLine(true);
		wiftPasswordBox.setEnabled(true);
		wiftPasswordBox.setFocusable(true);
		wiftPasswordBox.setMaxLines(1);
		wiftPasswordBox.setTextSize(18);
		// The initial input type 129 matches what PasswordToggleListener sets for the unchecked
		// state, and the checkbox starts unchecked.
		wiftPasswordBox.setInputType(129);
		wiftPasswordBox.setHint(R.string.ft_build_trans_set_password_hint);
		
		LinearLayout.LayoutParams wiftPasswordBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wiftPasswordBoxParams.leftMargin = wiftPasswordBoxParams.rightMargin = (int) (8 * density);
		wiftPasswordBoxParams.topMargin = (int) (3 * density);
		wiftPasswordBoxParams.bottomMargin = (int) (10 * density);
		
		(rootLayout).addView(wiftPasswordBox, wiftPasswordBoxParams);
		
		LinearLayout cbLayout = new LinearLayout(context);
		
		CheckBox cb = new CheckBox(context);
		// The listener keeps a reference to this exact EditText, so each check change updates the
		// field returned below.
		cb.setOnCheckedChangeListener(new PasswordToggleListener(wiftPasswordBox));
		cbLayout.addView(cb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView showPassText = new TextViewTTF(context);
		showPassText.setTextSize(14);
		showPassText.setTextColor(0xffffffff);
		showPassText.setText(R.string.ft_txt_show_pass);
		
		LinearLayout.LayoutParams showPassParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		showPassParams.leftMargin = showPassParams.rightMargin = (int) (5 * density);
		cbLayout.addView(showPassText, showPassParams);
		
		LinearLayout.LayoutParams cbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cbLayoutParams.leftMargin = cbLayoutParams.rightMargin = (int) (8 * density);
		(rootLayout).addView(cbLayout, cbLayoutParams);
		
		// The layout goes into the builder before show(), because show() creates the dialog from
		// the builder's current state.
		builder.setView(rootLayout);
		
		builder.show();
		
		// The caller receives the field itself, not its text, so it can read the value once a
		// button is pressed.
		return wiftPasswordBox;
	}
}
