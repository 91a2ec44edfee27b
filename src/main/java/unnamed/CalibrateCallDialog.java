/*
 * Builds a calibration dialog in code: an info line, a row with a label, a text field and an "MB"
 * suffix, and a full-width button whose click hands this wrapper to a ConfirmCallback. The
 * constructor only fills an AlertDialog.Builder. Button setters must run before show, which
 * creates and shows the dialog, and cancel or dismiss work only after show has assigned it.
 * Margins are given in dp and multiplied by screen density.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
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

public final class CalibrateCallDialog implements DialogInterface
{
    /**
     * Null until show runs.
     */
    private Dialog dialog;
    private Resources resources;
    private AlertDialog.Builder builder;
    private EditText input;

    public CalibrateCallDialog(final Context context, final ConfirmCallback confirmCallback) {
        this.resources = context.getResources();
        final float density = this.resources.getDisplayMetrics().density;
        final LinearLayout contentPane = new LinearLayout(context);
        contentPane.setOrientation(LinearLayout.VERTICAL);
        // 添加文本
        final TextView smsDialogInfo = new TextViewTTF(context);
        smsDialogInfo.setText(this.resources.getString(R.string.calibrate_call_dialog_info));
        smsDialogInfo.setTextColor(this.resources.getColor(R.color.color_text_gray_light));
        smsDialogInfo.setTextSize(16.0f);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text spans the width at its natural
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Margins scale with density: at density 2.0, 20dp becomes 40 pixels on each side.
        params.setMargins((int)(20.0f * density), (int)(20.0f * density), (int)(20.0f * density), (int)(20.0f * density));
        contentPane.addView(smsDialogInfo, params);
        // 添加输入窗
        final RelativeLayout editWrap = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins((int)(20.0f * density), (int)(10.0f * density), (int)(20.0f * density), (int)(20.0f * density));
        contentPane.addView(editWrap, params);
        final TextView smsTextview = new TextViewTTF(context);
        // Ids 11 and 12 let the input's LEFT_OF and RIGHT_OF rules below anchor to the label and
        // the "MB" text.
        smsTextview.setId(11);
        smsTextview.setText(R.string.calibrate_sms_dialog_text);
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
        // ALIGN_PARENT_RIGHT plus CENTER_VERTICAL pins the suffix to the right edge, centred in
        // the row.
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.setMargins(0, 0, (int)(10.0f * density), 0);
        editWrap.addView(mbTextView, layoutParams);
        this.input = new EditText(context);
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // LEFT_OF id 12 and RIGHT_OF id 11 squeeze the field between label and suffix, so both
        // must already carry those ids.
        layoutParams.addRule(0, 12);
        layoutParams.addRule(1, 11);
        layoutParams.setMargins((int)(10.0f * density), 0, (int)(10.0f * density), 0);
        editWrap.addView(this.input, layoutParams);
        // 添加按钮
        final RelativeLayout buttonWrap = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins((int)(20.0f * density), (int)(10.0f * density), (int)(20.0f * density), (int)(20.0f * density));
        contentPane.addView(buttonWrap, params);
        final SimpleButton button = new SimpleButton(context);
        button.setLabelRes(R.string.calibrate_sms_dialog_button);
        // The button fills the width at a fixed 40dp height, centred in its wrapper.
        layoutParams = new RelativeLayout.LayoutParams(-1, (int)(40.0f * density));
        layoutParams.addRule(13);
        buttonWrap.addView(button, layoutParams);
        // The button passes this wrapper to confirmCallback, not the clicked view, so it can read
        // getInputText.
        button.setOnClickListener(new CalibrateCallDialogListener(this, confirmCallback));
        // 创建对话框
        builder = new AlertDialog.Builder(context);
        builder.setTitle(this.resources.getString(R.string.calibrate_sms_dialog_title));
        builder.setView(contentPane);
        // The back key can close the dialog.
        builder.setCancelable(true);
    }

    public final void show() {
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Adds a positive button with the shared confirm label to the builder; it takes effect only if
     * called before show.
     */
    public final void setPositiveButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.builder.setPositiveButton(R.string.dialog_confirm, onClickListener);
    }

    public final void setNegativeButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.builder.setNegativeButton(R.string.dialog_cancel, null);
    }

    /**
     * Returns the raw text, possibly empty; no number check is done here.
     */
    public final String getInputText() {
        return this.input.getText().toString();
    }

    public final void cancel() {
        this.dialog.cancel();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
