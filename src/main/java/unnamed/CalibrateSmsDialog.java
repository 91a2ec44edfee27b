/*
 * Builds a calibration dialog in code with one row of label, decimal-number field and "MB" suffix,
 * plus a full-width button wired through ConfirmClickListener to a ConfirmCallback. The
 * constructor only fills an AlertDialog.Builder; button setters belong before show, which creates
 * and shows the dialog, and cancel and dismiss need show to have run first. Sizes are in dp scaled
 * by screen density.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;

public final class CalibrateSmsDialog implements DialogInterface
{
    /**
     * Null until show creates it from the builder.
     */
    private AlertDialog dialog;
    private Resources resources;
    private EditText input;
    private AlertDialog.Builder builder;

    public CalibrateSmsDialog(final Context context, final ConfirmCallback confirmCallback) {
        this.resources = context.getResources();
        final float density = this.resources.getDisplayMetrics().density;
        final LinearLayout contentPane = new LinearLayout(context);
        contentPane.setOrientation(LinearLayout.VERTICAL);
        // 添加短信输入框
        final RelativeLayout editWrap = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Margins are dp times density: at density 1.5, 20dp is 30 pixels.
        params.setMargins((int)(20.0f * density), (int)(20.0f * density), (int)(20.0f * density), (int)(20.0f * density));
        contentPane.addView(editWrap, params);
        final TextView smsTextview = new TextViewTTF(context);
        // Ids 11 and 12 are the anchors for the input field's RIGHT_OF and LEFT_OF rules further
        // down.
        smsTextview.setId(11);
        smsTextview.setText(this.resources.getString(R.string.calibrate_sms_dialog_text));
        smsTextview.setTextColor(this.resources.getColor(R.color.color_text_gray_light));
        smsTextview.setTextSize(16.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.setMargins((int)(10.0f * density), 0, 0, 0);
        editWrap.addView(smsTextview, layoutParams);
        final TextView mbTextView = new TextViewTTF(context);
        mbTextView.setId(12);
        mbTextView.setText("MB");
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.setMargins(0, 0, (int)(10.0f * density), 0);
        editWrap.addView(mbTextView, layoutParams);
        this.input = new EditText(context);
        // 8194 combines TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so the keyboard offers
        // digits and a decimal point; single-line mode keeps the value on one line.
        this.input.setInputType(8194);
        this.input.setSingleLine(true);
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // LEFT_OF the suffix and RIGHT_OF the label place the field between them, filling the
        // space left.
        layoutParams.addRule(0, 12);
        layoutParams.addRule(1, 11);
        layoutParams.setMargins((int)(10.0f * density), 0, (int)(10.0f * density), 0);
        editWrap.addView(this.input, layoutParams);
        // 添加 提交按钮
        final RelativeLayout buttonWrap = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins((int)(20.0f * density), (int)(10.0f * density), (int)(20.0f * density), (int)(20.0f * density));
        contentPane.addView(buttonWrap, params);
        final SimpleButton button = new SimpleButton(context);
        button.setId(1);
        button.setLabelRes(R.string.calibrate_sms_dialog_button);
        layoutParams = new RelativeLayout.LayoutParams(-1, (int)(40.0f * density));
        layoutParams.addRule(13);
        buttonWrap.addView(button, layoutParams);
        // The button hands this wrapper, not the view, to ConfirmClickListener along with the
        // callback.
        button.setOnClickListener(new ConfirmClickListener(this, confirmCallback));
        // 创建对话框
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(this.resources.getString(R.string.calibrate_sms_dialog_title));
        // Cancelable is not set here, so the builder's default applies.
        this.builder.setView(contentPane);
    }

    /**
     * Returns null when no hint was set; setInputHint stores a String, so the cast holds for hints
     * set there.
     */
    public final String getInputHint() {
        return (String)this.input.getHint();
    }

    public final void setPositiveButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.builder.setPositiveButton(R.string.dialog_confirm, onClickListener);
    }

    public final void setInputHint(final String hint) {
        // Also applies the alpha_gray colour to the hint text.
        this.input.setHintTextColor(this.resources.getColor(R.color.alpha_gray));
        this.input.setHint(hint);
    }

    /**
     * Returns the typed text as is, which may be empty or just a decimal point; parsing is left to
     * the caller.
     */
    public final String getInputText() {
        return this.input.getText().toString();
    }

    public final void setNegativeButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.builder.setNegativeButton(R.string.dialog_cancel, null);
    }

    public final void show() {
        this.dialog = this.builder.create();
        this.dialog.show();
    }

    public final void cancel() {
        this.dialog.cancel();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
