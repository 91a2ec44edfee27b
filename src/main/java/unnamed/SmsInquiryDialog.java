/*
 * Builds a form for sending an inquiry SMS: a province and carrier field, editable content and
 * number inputs, and an auto-send checkbox, stacked in a vertical layout inside an
 * AlertDialog.Builder. The constructor loads the province and carrier arrays first, because
 * clicking the province field hands them to ProvinceClickListener. Its ProvinceSelectListener
 * later writes the chosen values back into the package-private fields and PreferenceStore. Callers
 * add buttons, call show(), then read getContent, getNumber and isAutoSendEnabled; cancel and
 * dismiss act on the dialog created by the last show().
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.data.AreaSelector;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.CheckBox;
import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;

import java.util.ArrayList;

public final class SmsInquiryDialog implements DialogInterface
{
    private EditText contentInput;
    Context context;
    /**
     * Parallel to provinceIds: both come from the same comma-split entries, so one index selects a
     * matching pair.
     */
    String[] provinceNames;
    String[] provinceIds;
    /**
     * Parallel arrays that loadProvinces picks from the carrier group of the current network.
     */
    String[] carrierIds;
    String[] carrierNames;
    /**
     * Filled by ProvinceSelectListener from the spinner positions; these stay null until a choice
     * is confirmed.
     */
    String selectedProvinceId;
    String selectedProvinceName;
    String selectedCarrierName;
    String selectedCarrierId;
    PreferenceStore settings;
    private Dialog dialog;
    private EditText numberInput;
    private CheckBox autoSendCheckBox;
    private Resources resources;
    private AlertDialog.Builder builder;

    public SmsInquiryDialog(Context context2, String provinceText, String content, String number, boolean showAutoSend, SwitchStateListener switchstatelistener)
    {
        settings = PreferenceStore.getInstance();
        context = context2;
        loadProvinces(context2);
        Resources resources2 = context2.getResources();
        resources = resources2;
        float density = resources2.getDisplayMetrics().density;
      //Calculate distance between component by using the density
        int i = (int)(density * 20F);
      //Create a vertical linear to store all component
        LinearLayout linearlayout = new LinearLayout(context2);
        // 1 is LinearLayout.VERTICAL, so the rows stack from top to bottom.
        linearlayout.setOrientation(1);
        // Create the first layer
        LinearLayout linearlayout1 = new LinearLayout(context2);
        linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
      //Get the layout parameters
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        // The first row gets the margin on all four sides, while later rows omit the top margin,
        // so the gap between rows stays at one margin.
        layoutparams.setMargins(i, i, i, i);
        linearlayout.addView(linearlayout1, layoutparams);
        //Create the first textView
        TextView textview = new TextViewTTF(context2);
        textview.setText(R.string.inquiry_sms_dialog_info);
        textview.setTextColor(resources.getColor(R.color.color_text_gray_light));
        textview.setTextSize(16F);
        // The label takes weight 1 and the field weight 2, so each row splits roughly one third to
        // two thirds.
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(0, -2, 1.0F);
        layoutparams1.setMargins(0, 0, (int)(10F * density), 0);
        linearlayout1.addView(textview, layoutparams1);
        //Province and carrier picker, opens the spinner dialog when clicked
        TextView textView = new TextView(context2);
        textView.setText(provinceText);       
        textView.setTextColor(0xff000000);
        // 1 is InputType.TYPE_CLASS_TEXT.
        textView.setInputType(1);
        textView.setSingleLine(true);
        // The drop-down background makes the text view look like a picker; the click listener
        // opens SpinnerPickerDialog and receives this view so it can show the summary after a
        // selection.
        textView.setBackgroundResource(android.R.drawable.btn_dropdown);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new ProvinceClickListener(this,textView));
        // Zero width lets the weight alone decide this view's share of the row.
        layoutparams = new LinearLayout.LayoutParams(0, -2, 2.0F);
        linearlayout1.addView(textView, layoutparams);
        //second layer
        linearlayout1 = new LinearLayout(context2);
        linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
        layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(i, 0, i, i);
        linearlayout.addView(linearlayout1, layoutparams);
        //second text view
        textview = new TextViewTTF(context2);
        textview.setText(R.string.inquiry_sms_dialog_send_content);
        textview.setTextColor(resources.getColor(R.color.color_text_gray_light));
        textview.setTextSize(16F);
        layoutparams1 = new LinearLayout.LayoutParams(0, -2, 1.0F);
        layoutparams1.setMargins(0, 0, (int)(density * 10F), 0);
        linearlayout1.addView(textview, layoutparams1);
        //Content editText
        contentInput = new EditText(context2);
        contentInput.setText(content);
        contentInput.setInputType(1);
        contentInput.setSingleLine(true);
        layoutparams = new LinearLayout.LayoutParams(0, -2, 2.0F);
        linearlayout1.addView(contentInput, layoutparams);
      //Create the third layer
        LinearLayout linearlayout2 = new LinearLayout(context2);
        linearlayout2.setGravity(Gravity.CENTER_VERTICAL);
        layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(i, 0, i, i);
        linearlayout.addView(linearlayout2, layoutparams);
      //Create the third text view
        textview = new TextViewTTF(context2);
        textview.setText(R.string.inquiry_sms_dialog_send_number);
        textview.setTextColor(resources.getColor(R.color.color_text_gray_light));
        textview.setTextSize(16F);
        layoutparams1 = new LinearLayout.LayoutParams(0, -2, 1.0F);
        layoutparams1.setMargins(0, 0, (int)(density * 10F), 0);
        linearlayout2.addView(textview, layoutparams1);
      //Create the number edit text
        numberInput = new EditText(context2);
        numberInput.setText(number);
        numberInput.setInputType(1);
        numberInput.setSingleLine(true);
        layoutparams = new LinearLayout.LayoutParams(0, -2, 2.0F);
        linearlayout2.addView(numberInput, layoutparams);
      //Create a switcher
        autoSendCheckBox = new CheckBox(context2);
        autoSendCheckBox.setListener(switchstatelistener);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(-2, -2);
        // 1 is Gravity.CENTER_HORIZONTAL, which centers the checkbox under the rows.
        layoutparams2.gravity = 1;
        layoutparams2.setMargins(0, 0, 0, i);
        linearlayout.addView(autoSendCheckBox, layoutparams2);
        PreferenceStore preferencestore = PreferenceStore.getInstance();
        String value = preferencestore.getString("first_inquirySms_dialog_show");
        // First display: the key is absent or holds the text "null", so the box starts checked,
        // and the key is then set so that this branch runs only once.
        if(value == null || "null".equals(value))
        {
            autoSendCheckBox.setSelected(true);
            preferencestore.putString("first_inquirySms_dialog_show", "no first");
        } else
        {
            // Later displays follow the saved auto_asyn_onoff value; a missing value counts as on,
            // and any string other than "true" turns it off.
            value = preferencestore.getString("auto_asyn_onoff");
            if(value == null || value.equals("true"))
                autoSendCheckBox.setSelected(true);
            else
                autoSendCheckBox.setSelected(false);
        }
        // 8 is View.GONE, so the hidden checkbox also takes no space.
        if(!showAutoSend)
            autoSendCheckBox.setVisibility(8);
        builder = new AlertDialog.Builder(context2);
        builder.setTitle(resources.getString(R.string.inquiry_sms_dialog_title));
        // A cancelable dialog can be closed with the back key.
        builder.setCancelable(true);
        builder.setView(linearlayout);
    }

    private void loadProvinces(Context context2)
    {
        settings = PreferenceStore.getInstance();
        ArrayList arraylist = AreaSelector.getprovinces();
        int i = arraylist.size();
        provinceNames = new String[i];
        provinceIds = new String[i];
        for(int j = 0; j < i; j++)
        {
            // Each entry is read as a "name,id" string and must contain a comma, since index 1 is
            // read; e.g. "A,01" gives name A and id 01.
            provinceNames[j] = ((String)arraylist.get(j)).split(",")[0];
            provinceIds[j] = ((String)arraylist.get(j)).split(",")[1];
        }
        // The checks run in order and the first match wins; when none matches, the combined lists
        // are used so that any carrier can be picked.
        if(NetworkUtil.isCmcc())
        {
            carrierNames = OperatorConstants.firstGroupNames;
            carrierIds = OperatorConstants.firstGroupCodes;
            return;
        }
        if(NetworkUtil.isUnicom())
        {
            carrierNames = OperatorConstants.secondGroupNames;
            carrierIds = OperatorConstants.secondGroupCodes;
            return;
        }
        if(NetworkUtil.isTelecom())
        {
            carrierNames = OperatorConstants.thirdGroupNames;
            carrierIds = OperatorConstants.thirdGroupCodes;
            return;
        } else
        {
            carrierNames = OperatorConstants.allGroupNames;
            carrierIds = OperatorConstants.allGroupCodes;
            return;
        }
    }

    public final void setPositiveButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        // The label is fixed to the dialog_send string resource.
        builder.setPositiveButton(R.string.dialog_send, onclicklistener);
    }

    public final boolean isAutoSendEnabled()
    {
        // Reflects the checkbox's current selected state, including any change the user made after
        // the initial load.
        return autoSendCheckBox.isSelected();
    }

    public final void show()
    {
        // A new dialog is created on each call and kept for cancel and dismiss, which need show()
        // to have run first.
        dialog = builder.create();
        dialog.show();
    }

    public final void setNegativeButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
    {
        builder.setNegativeButton(R.string.dialog_cancel, onclicklistener);
    }

    public final String getContent()
    {
        // Reads the current input text, including edits made while the dialog was open.
        return contentInput.getText().toString();
    }

    public final void cancel()
    {
        dialog.cancel();
    }

    public final String getNumber()
    {
        return numberInput.getText().toString();
    }

    public final void dismiss()
    {
        dialog.dismiss();
    }
}
