/*
 * Shows the advanced mobile data settings screen. initViews fills the province and operator
 * arrays, picks the operator group with the NetworkUtil carrier checks, and adds a title bar and
 * an AdvancedSettingLayout. That layout's item clicks and switch changes go to the two listeners
 * built in the constructor. The static helpers build the daily limit, discount hour and area
 * dialogs and hand each button to a listener object that receives this activity plus the views it
 * must read. They read preferences and the arrays, which only initViews sets, so they must be
 * called after it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.data.AreaSelector;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.AdvancedSettingLayout;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import java.util.ArrayList;

import unnamed.NetworkUtil;
import unnamed.OperatorConstants;
import unnamed.PreferenceStore;
import unnamed.LogWriter;
import unnamed.SpinnerPickerDialog;
import unnamed.ToastHandler;

public class ActGPRSAdvancedSetting extends ActBase
{
    PreferenceStore preferences;
    TrafficMonitor traffic;
    /**
     * Discount period bounds as "HH:mm" text, set by showDiscountHourDialog from the stored values
     * or from the defaults 21:00 and 09:00.
     */
    String discountBeginHour;
    String discountEndHour;
    /**
     * Filled in initViews from the OperatorConstants group picked by the carrier check, together
     * with operatorNames.
     */
    String[] operatorValues;
    ToastHandler layoutHelper;
    String[] operatorNames;
    String[] provinceNames;
    String[] provinceCodes;
    String provinceName;
    String provinceId;
    String operatorName;
    String operatorId;
    private ItemClickListener onLayoutListener;
    private SwitchChangeListener onLayoutChangeListener;

    public ActGPRSAdvancedSetting()
    {
        // Both listeners are bound to this instance at construction and attached to the settings
        // layout in initViews.
        onLayoutListener = new GprsSettingItemClickListener(this);
        onLayoutChangeListener = new GprsSettingSwitchListener(this);
    }

    /**
     * Builds a row with a label, an input and an MB unit, with the stored "mobile_day_limit" byte
     * count shown as a hint; on confirm DayLimitClickListener receives the input and the list
     * item, and cancel goes to an EmptyClickListener.
     */
    static void showDayLimitDialog(ActGPRSAdvancedSetting setting, SimpleListItem item)
    {
        LinearLayout localLinearLayout = new LinearLayout(setting);
        RelativeLayout localRelativeLayout = new RelativeLayout(setting);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Margins of 20 dp on every side, converted to pixels with the density from ActBase.
        localLayoutParams.setMargins((int) (density * 20.0F), (int) (density * 20.0F), (int) (density * 20.0F), (int) (density * 20.0F));
        localLinearLayout.addView(localRelativeLayout, localLayoutParams);
        TextView labelView = new TextView(setting);
        // The input's layout rules point to the ids 1 and 2 on the label and unit, so changing
        // either id breaks the row.
        labelView.setId(1);
        labelView.setText(R.string.traffic_daily_limit);
        labelView.setTextColor(setting.getResources().getColor(R.color.color_text_gray));
        labelView.setTextSize(16.0F);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
        labelParams.setMargins((int) (density * 10.0F), 0, 0, 0);
        // Rule 15 is CENTER_VERTICAL; the unit below also gets rule 11, ALIGN_PARENT_RIGHT.
        labelParams.addRule(15);
        localRelativeLayout.addView(labelView, labelParams);
        TextView unitView = new TextViewTTF(setting);
        unitView.setId(2);
        unitView.setTextColor(setting.getResources().getColor(R.color.color_text_gray));
        unitView.setTextSize(16.0F);
        unitView.setText("MB");
        RelativeLayout.LayoutParams unitParams = new RelativeLayout.LayoutParams(-2, -2);
        unitParams.setMargins(0, 0, (int) (density * 10.0F), 0);
        unitParams.addRule(15);
        unitParams.addRule(11);
        localRelativeLayout.addView(unitView, unitParams);
        EditText limitEdit = new EditText(setting);
        // decimal number input
        limitEdit.setInputType(8194);
        limitEdit.setSingleLine(true);
        String limit = setting.preferences.getString("mobile_day_limit");
        // A null or blank stored value leaves the input without a hint.
        if (limit != null && limit.trim().length() > 0)
        {
            // stored in bytes, shown in MB
            limitEdit.setHint(String.format("%.2f", Float.valueOf(Long.parseLong(limit) / 1.048576E06F)));
        }
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(-1, -2);
        editParams.setMargins((int) (density * 10.0F), 0, (int) (density * 10.0F), 0);
        // Rule 0 (LEFT_OF) with id 2 and rule 1 (RIGHT_OF) with id 1 stretch the input between the
        // label and the MB unit.
        editParams.addRule(0, 2);
        editParams.addRule(1, 1);
        localRelativeLayout.addView(limitEdit, editParams);
        new AlertDialog.Builder(setting).setTitle(R.string.day_limit).setView(localLinearLayout)
                .setPositiveButton(setting.getResources().getString(R.string.dialog_confirm),
                new DayLimitClickListener(setting, limitEdit, item))
                .setNegativeButton(setting.getResources().getString(R.string.dialog_cancel), new EmptyClickListener(setting)).show();
    }

    /**
     * Shows begin and end time views for the discount period. Confirm goes to
     * DiscountEnableClickListener with both views and cancel to DiscountDisableClickListener with
     * the switch view; setCancelable(false) leaves those two buttons as the only way to close it.
     */
    static void showDiscountHourDialog(ActGPRSAdvancedSetting setting, SwitchListItem.SwitchView switchView)
    {
        LinearLayout beginLayout = new LinearLayout(setting);
        beginLayout.setGravity(1);
        TextView beginLabel = new TextViewTTF(setting);
        beginLabel.setText(R.string.discount_hour_begin);
        TextView beginView = new TextView(setting);
        // Opaque black text (0xFF000000) over the platform drop-down background.
        beginView.setTextColor(-16777216);
        beginView.setBackgroundResource(android.R.drawable.btn_dropdown);
        beginView.setGravity(17);
        // The field is written before any click listener can run, so the listeners start from the
        // stored value or the default. An empty stored string is not null and is shown as it is.
        setting.discountBeginHour = setting.preferences.getString("mobile_discount_begin_hour");
        if (setting.discountBeginHour == null)
        {
            setting.discountBeginHour = "21:00";
            beginView.setText("21:00");
        }
        else
        {
            beginView.setText(setting.discountBeginHour);
        }
        // Tapping the time view goes to StartTimeClickListener, which receives the view.
        beginView.setOnClickListener(new StartTimeClickListener(setting, beginView));
        beginLayout.addView(beginLabel);
        beginLayout.addView(beginView);
        LinearLayout endLayout = new LinearLayout(setting);
        endLayout.setGravity(1);
        endLayout.setPadding(0, (int) (10 * ActBase.density), 0, 0);
        TextView endLabel = new TextViewTTF(setting);
        endLabel.setText(R.string.discount_hour_end);
        TextView endView = new TextView(setting);
        endView.setTextColor(-16777216);
        endView.setBackgroundResource(android.R.drawable.btn_dropdown);
        endView.setGravity(17);
        // Same pattern as the begin hour, with 09:00 as the default end.
        setting.discountEndHour = setting.preferences.getString("mobile_discount_end_hour");
        if (setting.discountEndHour == null)
        {
            setting.discountEndHour = "09:00";
            endView.setText("09:00");
        }
        else
        {
            endView.setText(setting.discountEndHour);
        }
        endView.setOnClickListener(new EndTimeClickListener(setting, endView));
        endLayout.addView(endLabel);
        endLayout.addView(endView);
        LinearLayout contentView = new LinearLayout(setting);
        contentView.setGravity(1);
        contentView.setOrientation(1);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // One params object serves both rows: 20 dp side margins and 10 dp top and bottom.
        localLayoutParams.setMargins((int) (density * 20.0F), (int) (density * 10.0F), (int) (density * 20.0F), (int) (density * 10.0F));
        contentView.addView(beginLayout, localLayoutParams);
        contentView.addView(endLayout, localLayoutParams);
        new AlertDialog.Builder(setting).setTitle(R.string.set_discount_hour_end_notic).setView(contentView)
                .setPositiveButton(setting.getResources().getString(R.string.dialog_confirm),
                new DiscountEnableClickListener(setting, beginView, endView))
                .setNegativeButton(setting.getResources().getString(R.string.dialog_cancel), new DiscountDisableClickListener(setting, switchView))
                .setCancelable(false).show();
    }

    /**
     * Adds text to the app log through LogWriter, with this activity as the context.
     */
    static void writeLog(ActGPRSAdvancedSetting setting, String text)
    {
        LogWriter.insertLog(setting, text);
    }

    /**
     * The picker is given the province names (held in provinceCodes) and the operator names for
     * the current carrier group, both filled in initViews.
     */
    static void showAreaDialog(ActGPRSAdvancedSetting setting, SimpleListItem item)
    {
        // On confirm, SimInfoDialogListener receives the picker and the list item.
        SpinnerPickerDialog pickerDialog = new SpinnerPickerDialog(setting, setting.provinceCodes, setting.operatorNames);
        pickerDialog.setPositiveButton(R.string.dialog_confirm, new SimInfoDialogListener(setting, pickerDialog, item));
        pickerDialog.setNegativeButton(R.string.dialog_cancel, null);
        pickerDialog.show();
    }

    @Override
    protected final void initViews(boolean paramBoolean1, boolean paramBoolean2)
    {
        super.initViews(paramBoolean1, paramBoolean2);
        preferences = PreferenceStore.getInstance();
        ArrayList localArrayList = AreaSelector.getprovinces();
        int mSize = localArrayList.size();
        provinceNames = new String[mSize];
        provinceCodes = new String[mSize];
        for (int i = 0; i < mSize; i++)
        {
            // Each province entry holds "id,name", so provinceNames gets the ids and provinceCodes
            // the names that the picker shows. An entry with no comma makes index 1 throw
            // ArrayIndexOutOfBoundsException.
            this.provinceNames[i] = ((String)localArrayList.get(i)).split(",")[0];
            this.provinceCodes[i] = ((String)localArrayList.get(i)).split(",")[1];
        }
        // The first carrier check that matches picks the operator group; when none matches, the
        // combined group is used.
        if (NetworkUtil.isCmcc())
        {
            operatorNames = OperatorConstants.firstGroupNames;
            operatorValues = OperatorConstants.firstGroupCodes;
        }
        else  if (NetworkUtil.isUnicom())
        {
            operatorNames = OperatorConstants.secondGroupNames;
            operatorValues = OperatorConstants.secondGroupCodes;
        }
        else  if (NetworkUtil.isTelecom())
        {
            operatorNames = OperatorConstants.thirdGroupNames;
            operatorValues = OperatorConstants.thirdGroupCodes;
        }
        else
        {
            operatorNames = OperatorConstants.allGroupNames;
            operatorValues = OperatorConstants.allGroupCodes;
        }
        // Shared traffic monitor from the application singleton.
        traffic = WaliApplication.getInstance().getTrafficMonitor();
        preferences = PreferenceStore.getInstance();
        // mSize is reused as the title bar height: 40 dp in pixels, for example 80 px at density
        // 2.0.
        mSize = (int) (40.0F * density);
        TitleBar localTitleBar = new TitleBar(this);
        localTitleBar.setTitle(getResources().getString(R.string.advance_setting_title));
        // Edge button offsets {0, -1}. The back button is handled by GprsSettingFinishListener.
        localTitleBar.addEdgeButton(1, new int[]
                                              {0, -1}, R.drawable.selector_back_button, new GprsSettingFinishListener(this));
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, mSize);
        titleLayout.addView(localTitleBar, localLayoutParams);
        // The layout's setting clicks and switch changes go to the listeners built in the
        // constructor.
        AdvancedSettingLayout localAdvancedSettingLayout = new AdvancedSettingLayout(this);
        contentLayout.addView(localAdvancedSettingLayout);
        localAdvancedSettingLayout.setSettingListener(onLayoutListener);
        localAdvancedSettingLayout.setControlListener(onLayoutChangeListener);
        layoutHelper = new ToastHandler(this);
    }

    @Override
    protected final void onRelease()
    {
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }
}
