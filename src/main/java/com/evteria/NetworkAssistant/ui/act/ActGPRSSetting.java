/*
 * Drives the mobile traffic settings screen. initViews fills the province and operator arrays,
 * picks the operator group and default service number with the NetworkUtil carrier checks, and
 * registers a FloatWindowSettingListener on the preference store. It then adds a GPRSSettingLayout
 * whose clicks and switch changes go to listeners made in the constructor. The static helpers open
 * the plan, warning limit, calibration, SMS query, area and notice dialogs; each button goes to a
 * listener object that receives this activity, and the helpers read and write stored settings
 * through preferences. Sharing results post messages 2005 to 2007 to SettingHandler only while
 * stateListener is set, from initViews to onDestroy.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.data.AreaSelector;
import com.evteria.NetworkAssistant.data.CommandEntry;
import com.evteria.NetworkAssistant.data.CommandRepository;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.GPRSSettingLayout;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;
import com.evteria.compress.act.ActCompressAD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.OperatorConstants;
import unnamed.CalibrateSmsDialog;
import unnamed.SmsInquiryDialog;
import unnamed.SpinnerPickerDialog;
import unnamed.SimpleMessageDialog;
import unnamed.MonthTrafficDialog;
import unnamed.LogWriter;
import unnamed.PreferenceStore;
import unnamed.NetworkUtil;
import unnamed.UploadCallback;
import unnamed.WeiboSession;
import unnamed.ShareError;

public class ActGPRSSetting extends ActBase implements UploadCallback
{
    GPRSSettingLayout layout;
    boolean loading;
    ProgressDialog progressDialog;
    /**
     * SettingHandler bound to this activity; it receives the 2004 to 2007 messages posted in this
     * class.
     */
    Handler handler;
    String[] provinceNames;
    String[] provinceCodes;
    /**
     * Service number for the SMS query; showSmsQueryDialog sets it from the repository entry or
     * the stored "port" override.
     */
    String port;
    /**
     * Carrier service number picked in initViews, "10086" when no carrier check matches.
     */
    String defaultPort;
    String command;
    ProgressDialog loadingDialog;
    String tariffCode;
    String provinceId;
    /**
     * Warning threshold in percent, read each time the warning dialog opens; 90 when nothing is
     * stored.
     */
    int warningLimit;
    String operatorId;
    String[] operatorValues;
    String[] operatorNames;
    String provinceName;
    String operatorName;
    TrafficMonitor traffic;
    PreferenceStore preferences;
    boolean syncing;
    /**
     * Start day of the plan as last reported to SettingHandler (message 1000); "0" means the plan
     * starts over and the used traffic is reset.
     */
    String planStartDay;
    private ItemClickListener layoutListener;
    private SwitchChangeListener layoutChangeListener;
    /**
     * Created and registered in initViews, then unregistered and set to null in onDestroy;
     * onSuccess and onError post nothing while it is null.
     */
    FloatWindowSettingListener stateListener;
    WelcomeSelectListener sectionListener;
    SwitchStateListener itemListener;

    public ActGPRSSetting()
    {
        loading = false;
        progressDialog = null;
        // Every listener receives this instance, so it acts on this activity's fields and static
        // helpers.
        handler = new SettingHandler(this);
        layoutListener = new SettingItemClickListener(this);
        layoutChangeListener = new SettingSwitchListener(this);
        sectionListener = new CarrierServiceDialListener(this);
        itemListener = new ActivityFlagListener(this);
    }

    /**
     * Builds the SMS query for the current province and carrier. Stored "comd.cmd" and "port"
     * values override the repository's command and the carrier's service number.
     */
    static void showSmsQueryDialog(ActGPRSSetting setting)
    {
        // provinceId and tariffCode (the carrier id) must hold numeric strings here.
        // Integer.valueOf throws NumberFormatException on null or non-numeric text.
        CommandEntry entry = new CommandRepository(setting)
                .find(Integer.valueOf(setting.provinceId), Integer.valueOf(setting.tariffCode));
        // The repository's template and value are only defaults. A stored override replaces them
        // whenever it is non-null, so even an empty stored string wins.
        setting.command = entry.template;
        setting.port = String.valueOf(entry.value);
        if (setting.preferences.getString("comd.cmd") != null)
        {
            setting.command = setting.preferences.getString("comd.cmd");
        }
        if (setting.preferences.getString("port") != null)
        {
            setting.port = setting.preferences.getString("port");
        }
        // The dialog title is the province name followed by the operator name.
        SmsInquiryDialog inquiryDialog = new SmsInquiryDialog(setting, setting.provinceName + setting.operatorName, setting.command,
                setting.port, false, null);
        // SmsSendListener receives the dialog when the user confirms.
        inquiryDialog.setPositiveButton(R.string.dialog_send, new SmsSendListener(setting, inquiryDialog));
        inquiryDialog.setNegativeButton(R.string.dialog_cancel, null);
        inquiryDialog.show();
    }

    static void showMonthPlanDialog(ActGPRSSetting setting, SimpleListItem item)
    {
        // Callbacks from the plan dialog go to sectionListener, a CarrierServiceDialListener; on
        // confirm MonthlyPlanClickListener gets the dialog and the item.
        MonthTrafficDialog planDialog = new MonthTrafficDialog(setting);
        planDialog.setCallback(setting.sectionListener);
        String plan = setting.preferences.getString("month_mobile_plan");
        if (plan != null && plan.trim().length() > 0)
        {
            // stored in bytes, shown in MB
            planDialog.setHint(String.format("%.2f", Float.valueOf(Long.parseLong(plan) / 1.048576E06F)));
        }
        planDialog.setConfirmListener(R.string.dialog_confirm, new MonthlyPlanClickListener(setting, planDialog, item));
        planDialog.setCancelButton(R.string.dialog_cancel, null);
        planDialog.show();
    }

    static void showAreaSwitchDialog(ActGPRSSetting setting, SwitchListItem.SwitchView switchView)
    {
        // Cancel goes to SwitchResetListener with the switch view, unlike showAreaDialog, whose
        // cancel does nothing.
        SpinnerPickerDialog pickerDialog = new SpinnerPickerDialog(setting, setting.provinceCodes, setting.operatorNames);
        pickerDialog.setPositiveButton(R.string.dialog_confirm, new ProvinceSelectListener(setting, pickerDialog));
        pickerDialog.setNegativeButton(R.string.dialog_cancel, new SwitchResetListener(setting, switchView));
        pickerDialog.show();
    }

    static void writeLog(ActGPRSSetting setting, String text)
    {
        LogWriter.insertLog(setting, text);
    }

    static void showSyncNoticeDialog(ActGPRSSetting setting, boolean checked, SwitchListItem.SwitchView switchView)
    {
        // The flag is set before the dialog appears, whichever way the user then closes it.
        PreferenceStore.getInstance().putString("sync_sms_first", "false");
        SimpleMessageDialog messageDialog = new SimpleMessageDialog(setting);
        messageDialog.setDialogTitle(setting.getResources().getString(R.string.dialog_notice));
        messageDialog.setDialogMessage(setting.getResources().getString(R.string.sms_sync_front));
        // SyncNoticeListener receives the switch state passed in, not the view.
        messageDialog.setPositiveButton(R.string.firewall_not_root_dialog_button, new SyncNoticeListener(setting, checked));
        messageDialog.show();
    }

    static void showCalibrateDialog(ActGPRSSetting setting, SimpleListItem item)
    {
        CalibrateSmsDialog calibrateDialog = new CalibrateSmsDialog(setting, new SmsSetupCallback(setting));
        calibrateDialog.setPositiveButton(R.string.dialog_confirm, new UsedTrafficClickListener(setting, calibrateDialog, item));
        calibrateDialog.setNegativeButton(R.string.dialog_cancel, null);
        // The item's text without "MB" becomes the input hint; for example "35.2MB" gives "35.2",
        // and a blank result leaves no hint.
        String value = item.getValue().replace("MB", "");
        if (value != null && value.trim().length() > 0)
        {
            calibrateDialog.setInputHint(value);
        }
        calibrateDialog.show();
    }

    static void openCompressAd(ActGPRSSetting setting)
    {
        // All three flags are written and committed before the next screen starts. The month is
        // the zero-based java.util.Date month, 0 for January.
        setting.preferences.putString("hasCompressTab", "true");
        setting.preferences.putString("check_pass", "true");
        setting.preferences.putString("installMounth", String.valueOf(new Date().getMonth()));
        setting.preferences.commit();
        Intent intent = new Intent(setting, ActCompressAD.class);
        intent.putExtra("hasCompress", "true");
        setting.startActivity(intent);
        // This settings screen closes after it launches the compress screen.
        setting.finish();
    }

    static void showWarningLimitDialog(ActGPRSSetting setting, SimpleListItem item)
    {
        // plan must hold a numeric byte count: the label below passes it to Double.valueOf, which
        // throws on null or non-numeric text.
        String plan = setting.preferences.getString("month_mobile_plan");
        int margin = (int) (density * 10.0F);
        // getInt falls back to 90; the raw string read next decides whether a limit was ever
        // stored.
        setting.warningLimit = PreferenceStore.getInstance().getInt("mobile_warning_limit", 90);
        String limit = PreferenceStore.getInstance().getString("mobile_warning_limit");
        LinearLayout localLinearLayout = new LinearLayout(setting);
        localLinearLayout.setOrientation(1);
        localLinearLayout.setGravity(17);
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        TextView valueView = new TextViewTTF(setting);
        TextView noticeView = new TextViewTTF(setting);
        noticeView.setTextColor(-1);
        noticeView.setText("\u5f53\u6bcf\u6708\u5df2\u7528\u6d41\u91cf\u8fbe\u5230\u8bbe\u5b9a\u6bd4\u4f8b\u65f6\u63d0\u9192");
        noticeView.setTextSize(16.0F);
        noticeView.setGravity(17);
        noticeView.setPadding(0, 0, 0, 5);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(-1, -2);
        noticeParams.setMargins(0, margin * 2, 0, margin);
        localLinearLayout.addView(noticeView, noticeParams);
        SeekBar seekBar = new SeekBar(setting);
        // WarningSeekBarListener receives the value label and the stored plan text.
        seekBar.setOnSeekBarChangeListener(new WarningSeekBarListener(setting, valueView, plan));
        seekBar.setMax(50);
        seekBar.setPadding(5, 5, 5, 5);
        // progress 0..50 stands for a limit of 50..100 percent
        if (limit != null)
        {
            // Example: a stored "80" gives progress 30. With nothing stored the bar starts at 40,
            // which stands for 90 percent.
            seekBar.setProgress(Integer.valueOf(limit).intValue() - 50);
        }
        else
        {
            seekBar.setProgress(40);
        }
        LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(-1, -2);
        seekBarParams.setMargins(margin * 2, margin, margin * 2, margin);
        localLinearLayout.addView(seekBar, seekBarParams);
        valueView.setGravity(17);
        valueView.setPadding(0, 0, 0, 5);
        valueView.setTextSize(16.0F);
        valueView.setTextColor(-1);
        if (limit == null)
        {
            // Default label is 90 percent of the plan in MB; a 104857600-byte plan shows
            // "90%(90.0MB)".
            valueView.setText("90%(" + Double.valueOf(plan).doubleValue() / 1024.0 / 1024.0 * 0.9 + "MB)");
        }
        else
        {
            // Example: limit "75" with a 104857600-byte plan gives 100 / 100 * 75, shown as
            // "75%(75.0MB)".
            valueView.setText(limit + "%("
                    + Double.valueOf(plan).doubleValue() / 1024.0 / 1024.0 / 100.0 * Integer.valueOf(limit).intValue()
                    + "MB)");
        }
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, -2);
        valueParams.setMargins(0, margin, 0, margin * 2);
        localLinearLayout.addView(valueView, valueParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(setting);
        builder.setCancelable(true);
        builder.setTitle(setting.getResources().getString(R.string.week_limit));
        // Confirm goes to WarningLimitClickListener with the item; the cancel text sits on the
        // neutral button and is handled by DismissClickListener.
        builder.setPositiveButton(R.string.dialog_confirm, new WarningLimitClickListener(setting, item));
        builder.setNeutralButton(R.string.dialog_cancel, new DismissClickListener(setting));
        builder.setView(localLinearLayout);
        builder.show();
    }

    static String[] getMonthDays(ActGPRSSetting setting)
    {
        // Field 5 is DAY_OF_MONTH, so the list has 31 entries, starting at 1.
        int actualMaximum = Calendar.getInstance().getMaximum(5);
        String[] days = new String[actualMaximum];
        for (int i = 0; i < actualMaximum; i++)
        {
            // Index i holds day i + 1 followed by a fixed suffix, so index 0 is day 1.
            days[i] = (i + 1) + "\u65e5";
        }
        return days;
    }

    static void showBalanceSyncDialog(ActGPRSSetting setting)
    {
        SimpleMessageDialog messageDialog = new SimpleMessageDialog(setting);
        messageDialog.setDialogTitle("\u63d0\u793a");
        messageDialog.setDialogMessage(setting.getResources().getString(R.string.dialog_blance_2_sync));
        // ReopenItemListener handles confirm; cancel only closes the dialog.
        messageDialog.setPositiveButton(R.string.dialog_blance_2_sync_postive, new ReopenItemListener(setting));
        messageDialog.setNegativeButton(R.string.dialog_cancel, null);
        messageDialog.show();
    }

    /**
     * Clears the used traffic of the current period, on the monitor and in the stored settings.
     */
    final void onSyncReset()
    {
        // The monitor is zeroed first, then the stored "month_mobile_use" is set to "0" and
        // committed, so both agree after the reset.
        traffic.useData(0L);
        preferences.putString("month_mobile_use", "0");
        preferences.commit();
        // A fixed-text entry is added to the app log after the reset.
        writeLog(this, "\u60a8\u4fee\u6539\u4e86\u5df2\u7528\u6d41\u91cf:0MB");
    }

    static void openAdvancedSetting(ActGPRSSetting setting)
    {
        // The advanced screen opens on top, and this screen is not finished.
        setting.startActivity(new Intent(setting, ActGPRSAdvancedSetting.class));
    }

    static void showAreaDialog(ActGPRSSetting setting)
    {
        SpinnerPickerDialog pickerDialog = new SpinnerPickerDialog(setting, setting.provinceCodes, setting.operatorNames);
        // CarrierSelectListener receives the picker when the user confirms.
        pickerDialog.setPositiveButton(R.string.dialog_confirm, new CarrierSelectListener(setting, pickerDialog));
        pickerDialog.setNegativeButton(R.string.dialog_cancel, null);
        pickerDialog.show();
    }

    @Override
    public final void onError(ShareError paramShareError)
    {
        // Codes 20506 and 400 post 2006, and any other code posts 2007. Removing first keeps at
        // most one copy of each message queued.
        if ((20506 == paramShareError.getCode()) || (400 == paramShareError.getCode()))
        {
            if (stateListener != null)
            {
                handler.removeMessages(2006);
                handler.sendEmptyMessage(2006);
            }
        }
        else if (stateListener != null)
        {
            handler.removeMessages(2007);
            handler.sendEmptyMessage(2007);
        }
    }

    @Override
    protected final void initViews(boolean paramBoolean1, boolean paramBoolean2)
    {
        super.initViews(paramBoolean1, paramBoolean2);
        preferences = PreferenceStore.getInstance();
        // Registered before the rest of the view is built; onDestroy unregisters it.
        stateListener = new FloatWindowSettingListener(this);
        preferences.registerListener(stateListener);
        preferences = PreferenceStore.getInstance();
        ArrayList localArrayList = AreaSelector.getprovinces();
        int mSize = localArrayList.size();
        provinceNames = new String[mSize];
        provinceCodes = new String[mSize];
        for (int i = 0; i < mSize; i++)
        {
            this.provinceNames[i] = ((String)localArrayList.get(i)).split(",")[0];
            this.provinceCodes[i] = ((String)localArrayList.get(i)).split(",")[1];
        }
        // Default service numbers per carrier are "10086", "10010" or "10000". When no check
        // matches, "10086" is used with the combined operator group.
        if (NetworkUtil.isCmcc())
        {
            operatorNames = OperatorConstants.firstGroupNames;
            operatorValues = OperatorConstants.firstGroupCodes;
            defaultPort = "10086";
        }
        else if (NetworkUtil.isUnicom())
        {
            operatorNames = OperatorConstants.secondGroupNames;
            operatorValues = OperatorConstants.secondGroupCodes;
            defaultPort = "10010";
        }
        else if (NetworkUtil.isTelecom())
        {
            operatorNames = OperatorConstants.thirdGroupNames;
            operatorValues = OperatorConstants.thirdGroupCodes;
            defaultPort = "10000";
        }
        else
        {
            operatorNames = OperatorConstants.allGroupNames;
            operatorValues = OperatorConstants.allGroupCodes;
            defaultPort = "10086";
        }
        traffic = WaliApplication.getInstance().getTrafficMonitor();
        // mSize is reused as the 40 dp title bar height in pixels.
        mSize = (int)(40.0F * density);
        TitleBar localTitleBar = new TitleBar(this);
        localTitleBar.setTitle(getResources().getString(R.string.button_gprs_setting));
        localTitleBar.addEdgeButton(1, new int[]
                { 0, -1 }, R.drawable.selector_back_button, new FinishClickListener2(this));
        titleLayout.addView(localTitleBar, new LinearLayout.LayoutParams(-1, mSize));
        layout = new GPRSSettingLayout(this);
        contentLayout.addView(layout);
        // Clicks and value changes from the layout go to the listeners made in the constructor.
        layout.setLayoutListener(layoutListener);
        layout.setValueChangeListener(layoutChangeListener);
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
    public final void onSuccess()
    {
        // Posts 2005 only while the listener is registered; any queued copy is removed first, so
        // only one stays queued.
        if (stateListener != null)
        {
            handler.removeMessages(2005);
            handler.sendEmptyMessage(2005);
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        // Every activity result, whatever its request code, is passed to the WeiboSession
        // singleton.
        WeiboSession.getInstance().dispatchResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }

    @Override
    protected void onStop()
    {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in initViews; clearing the field makes onSuccess and onError
        // post nothing from here on.
        preferences.unregisterListener(stateListener);
        stateListener = null;
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onEvent("2g/3g_set");
        super.onStart();
        // When the stored binding switch is on and initViews has built the layout, 2004 is posted,
        // replacing any copy still queued.
        if ((preferences.getBoolean("weibo_bingding_switch", false)) && (layout != null))
        {
            handler.removeMessages(2004);
            handler.sendEmptyMessage(2004);
        }
    }
}
