/*
 * Collects the monthly traffic allowance in MB. The constructor puts a vertical layout into an
 * AlertDialog.Builder: a row with a label, a numeric input and the unit "MB", above a row with one
 * button. The setters add buttons and a hint. show() builds the AlertDialog from that builder once
 * and keeps it, so the AlertDialog is what appears, not this Dialog. Callers read the entry with
 * getInputText, which falls back to a default string when the field is blank.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public final class MonthTrafficDialog extends Dialog {
	/**
	 * Package-visible so MonthTrafficClickListener can call it; null until setCallback runs.
	 */
	WelcomeSelectListener callback;
	private AlertDialog.Builder builder;
	private EditText inputEdit;
	private Resources resources;
	private AlertDialog alertDialog;
	
	public final void setCallback(final WelcomeSelectListener callback) {
    	this.callback = callback;
    }
    
    public MonthTrafficDialog(final Context context) {
    	super(context);
        this.resources = context.getResources();
        // Multiplying by density turns the dp literals below into pixels; at density 2.0 a 20 dp
        // margin becomes 40 px.
        final float scale = this.resources.getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        //线性布局
        layout.setOrientation(1);
        
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams richPromt16LayoutParams = new LinearLayout.LayoutParams(-1, -2);
        richPromt16LayoutParams.setMargins((int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f), (int) (scale * 20.0f));
        layout.addView(relativeLayout, richPromt16LayoutParams);
        
        TextView textView = new TextView(context);
        // Ids 1 and 2 anchor the input's RelativeLayout rules, so they must stay on the label and
        // on the unit text.
        textView.setId(1);
        textView.setText(this.resources.getString(R.string.traffic_all_month));
        textView.setTextColor(this.resources.getColor(R.color.color_text_gray));
        textView.setTextSize(16.0f);
        RelativeLayout.LayoutParams size34LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        size34LayoutParams.setMargins((int) (scale * 10.0f), 0, 0, 0);
        size34LayoutParams.addRule(15);
        relativeLayout.addView(textView, size34LayoutParams);
        
        TextView textView1 = new TextViewTTF(context);
        textView1.setId(2);
        textView1.setTextColor(this.resources.getColor(R.color.color_text_gray));
        textView1.setTextSize(16.0f);
        textView1.setText("MB");
        RelativeLayout.LayoutParams size54LayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        size54LayoutParams.setMargins(0, 0, (int) (scale * 10.0f), 0);
        size54LayoutParams.addRule(15);
        size54LayoutParams.addRule(11);
        relativeLayout.addView(textView1, size54LayoutParams);
        //输入流量数据
        inputEdit = new EditText(context);
        // At most 10 characters, digits with a decimal point allowed, on one line.
        inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputEdit.setSingleLine(true);
        RelativeLayout.LayoutParams richPromt4LayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        richPromt4LayoutParams.setMargins((int) (scale * 10.0f), 0, (int) (scale * 10.0f), 0);
        // These two rules point at ids 2 and 1 in the same RelativeLayout; the button's id 1 lives
        // in another parent, so it does not clash.
        richPromt4LayoutParams.addRule(0, 2);
        richPromt4LayoutParams.addRule(1, 1);
        relativeLayout.addView(inputEdit, richPromt4LayoutParams);
        
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(16);
        LinearLayout.LayoutParams richPromt17LayoutParams = new LinearLayout.LayoutParams(-1, -2);
        richPromt17LayoutParams.setMargins((int) (scale * 20.0f), (int) (scale * 10.0f), (int) (scale * 20.0f), (int) (scale * 20.0f));
        layout.addView(linearLayout, richPromt17LayoutParams);
        
        SimpleButton button2 = new SimpleButton(context);
        button2.setId(1);
        button2.setLabelRes(R.string.dialog_call_check);
        LinearLayout.LayoutParams layoutParamsButton8 = new LinearLayout.LayoutParams(-2, (int) (scale * 40.0f), 1.0f);
        linearLayout.addView(button2, layoutParamsButton8);
        // The button's click goes to callback.onSelect(1), not to a dialog button listener.
        button2.setOnClickListener(new MonthTrafficClickListener(this));
        
        builder = new AlertDialog.Builder(context);
        //设置提示框标题
        this.builder.setTitle(this.resources.getString(R.string.dialog_month_traffic));
        //设置可取消
        this.builder.setCancelable(true);
        this.builder.setView(layout);
    }

	/** 添加确认按钮及动作 */
	public final void setConfirmListener(int i, DialogInterface.OnClickListener ocl) {
        // Must be called before the first show(): the builder becomes a dialog only once, so later
        // changes to it are ignored.
        this.builder.setPositiveButton(R.string.dialog_confirm, ocl);
    }

	public final void setHint(String hint) {
        this.inputEdit.setHintTextColor(this.resources.getColor(R.color.alpha_gray));
        this.inputEdit.setHint(hint);
    }

	public final String getHint() {
        // Returns null when no hint was set.
        return (String) this.inputEdit.getHint();
    }

	public final void setCancelButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
        // Adds a negative button labelled with the cancel string and no listener, so pressing it
        // only closes the dialog; like the confirm button, it must come before the first show().
        this.builder.setNegativeButton(R.string.dialog_cancel, null);
    }

	@Override
	public final void show() {
        // The AlertDialog is created from the builder on the first call and reused afterwards.
        if (this.alertDialog == null) {
            this.alertDialog = this.builder.create();
        }
        this.alertDialog.show();
    }

	public final String getInputText() {
        String str = this.inputEdit.getEditableText().toString();
        // Blank or whitespace-only input gives the default string resource; otherwise the raw text
        // comes back untrimmed and without a unit, so " 50" stays " 50".
        if ((str == null) || ("".equals(str.trim())))
        {
          str = this.resources.getString(R.string.first_set_item_value_default);
        }
        else
        {
          str = this.inputEdit.getEditableText().toString();
        }
        return str;
    }
}
