/*
 * Asks for the traffic already used this month, in MB. The constructor builds the same label,
 * numeric input and "MB" row as MonthTrafficDialog, plus a query button, into an
 * AlertDialog.Builder; the setters add buttons, a hint and the button callback. Unlike that
 * dialog, show() creates a fresh AlertDialog from the builder on every call, and getInputText
 * appends the unit.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public final class UsedTrafficDialog extends Dialog {
	/**
	 * Package-visible for UsedTrafficClickListener; null until setCallback runs.
	 */
	WelcomeSelectListener callback;
    private AlertDialog.Builder builder;
    private EditText inputEdit;
    private Resources resources;
    
    public UsedTrafficDialog(final Context context) {
    	super(context);
        this.resources = context.getResources();
        // The dp values below are multiplied by density; at density 1.5 a 20 dp margin becomes 30
        // px.
        final float scale = this.resources.getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        //线性布局
        layout.setOrientation(1);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams richPromt16LayoutParams = new LinearLayout.LayoutParams(-1, -2);
        richPromt16LayoutParams.setMargins((int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f));
        layout.addView(relativeLayout, richPromt16LayoutParams);
        
        TextView textview = new TextView(context);
        // Ids 1 and 2 on the label and the unit text are what the input's layout rules refer to.
        textview.setId(1);
        textview.setTextSize(16.0f);
        textview.setTextColor(this.resources.getColor(R.color.color_text_gray));
        textview.setText(R.string.traffic_used_month);
        RelativeLayout.LayoutParams size34LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        size34LayoutParams.setMargins((int) (scale * 10.0f), 0, 0, 0);
        size34LayoutParams.addRule(15);
        relativeLayout.addView(textview, size34LayoutParams);
        
        TextView textView = new TextViewTTF(context);
        textView.setId(2);
        textView.setTextColor(this.resources.getColor(R.color.color_text_gray));
        textView.setTextSize(16.0f);
        textView.setText("MB");
        RelativeLayout.LayoutParams size54LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        size54LayoutParams.setMargins(0, 0, (int) (scale * 10.0f), 0);
        size54LayoutParams.addRule(15);
        size54LayoutParams.addRule(11);
        relativeLayout.addView(textView, size54LayoutParams);
        //输入本月已用流量数据
        inputEdit = new EditText(context);
        // Numeric keyboard with a decimal point; unlike the month dialog, there is no length
        // limit.
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputEdit.setSingleLine(true);
        RelativeLayout.LayoutParams layoutParamsInputMobile = new RelativeLayout.LayoutParams(-1, -2);
        layoutParamsInputMobile.setMargins((int) (scale * 10.0f), 0, (int) (scale * 10.0f), 0);
        // These rules point at ids 2 and 1 inside this RelativeLayout; the button's id 1 is in
        // another parent and does not interfere.
        layoutParamsInputMobile.addRule(0, 2);
        layoutParamsInputMobile.addRule(1, 1);
        relativeLayout.addView(inputEdit, layoutParamsInputMobile);
        //加入查询框
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(16);
        LinearLayout.LayoutParams richPromt17LayoutParams = new LinearLayout.LayoutParams(-1, -2);
        richPromt17LayoutParams.setMargins((int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f));
        layout.addView(linearLayout, richPromt17LayoutParams);
        
        SimpleButton locationLinkButton = new SimpleButton(context);
        locationLinkButton.setId(1);
        locationLinkButton.setLabelRes(R.string.dialog_sms_check);
        LinearLayout.LayoutParams size44LayoutParams = new LinearLayout.LayoutParams(-2, (int) (scale * 40.0f), 1.0f);
        linearLayout.addView(locationLinkButton, size44LayoutParams);
        // The button reports onSelect(1) through the callback, separately from the dialog's
        // confirm and cancel buttons.
        locationLinkButton.setOnClickListener(new UsedTrafficClickListener(this));
        
        builder = new AlertDialog.Builder(context);
        builder.setTitle(resources.getString(R.string.dialog_month_used));
        //设置可取消
        builder.setCancelable(true);
        builder.setView(layout);
    }
    
    //取消按钮
    public final void setCancelButton(final int confirmTitle, final DialogInterface.OnClickListener listener) {
        // The negative button gets no listener, so it only closes the dialog.
        this.builder.setNegativeButton(R.string.dialog_cancel, null);
    }
    
    //确认按钮
    public final void setConfirmListener(final int confirmTitle, final DialogInterface.OnClickListener listener) {
        // Buttons set here apply to every dialog created by later show() calls.
        this.builder.setPositiveButton(R.string.dialog_confirm, listener);
    }
    
    public final void setCallback(final WelcomeSelectListener callback) {
    	this.callback = callback;
    }
    
    public final void setHint(final String hint) {
        this.inputEdit.setHintTextColor(this.resources.getColor(R.color.alpha_gray));
        this.inputEdit.setHint(hint);
    }
    
    @Override
    public final void show() {
        // Each call builds and shows a new AlertDialog from the builder, reusing the same content
        // layout.
        this.builder.create().show();
    }
    
    public final String getInputText() {
        String s = this.inputEdit.getEditableText().toString();
        // Blank or whitespace-only input returns the default string without a unit; otherwise "MB"
        // is appended to the untrimmed text, so "120" becomes "120MB".
        if (s == null || "".equals(s.trim())) {
            s = this.resources.getString(R.string.first_set_item_value_default);
        }
        else {
            s = this.inputEdit.getEditableText().toString();
            s = s + "MB";
        }
        return s;
    }
}
