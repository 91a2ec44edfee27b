/*
 * Reacts to settings switches by id. Most ids store the new state as "true" or "false", commit it,
 * show a toast and log an analytics event with "1" or "0". The float-window and auto-calibration
 * switches also change the layout, and auto-calibration reschedules its sync. Id 23 stores no
 * state of its own. It starts authorization when turned on and asks for confirmation before
 * unbinding when turned off.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import java.util.HashMap;

import unnamed.AutoSyncScheduler;
import unnamed.PreferenceStore;
import unnamed.SimpleMessageDialog;
import unnamed.WeiboHelper;

final class SettingSwitchListener implements SwitchChangeListener {
    /**
     * Shared with the unbind dialog listeners, which reach the activity's handler and preferences
     * through it.
     */
    final ActGPRSSetting setting;

    SettingSwitchListener(ActGPRSSetting paramActGPRSSetting) {
        setting = paramActGPRSSetting;
    }

    @Override
    public void onSwitchChanged(int paramInt, SwitchView switchView,
            boolean paramBoolean) {
        // An id without a case does nothing.
        switch (paramInt) {
            case 11:
            {
                // Stored through String.valueOf, so readers see the strings "true" or "false"
                // rather than a boolean.
                setting.preferences.putString("notifaction_onoff",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                // Both directions commit before the toast, so the stored value already matches the
                // switch when the user sees it.
                if (paramBoolean) {
                    Toast.makeText(setting, "通知栏显示已开启", Toast.LENGTH_SHORT).show();
                    // A fresh map for each event carries "1" for on and "0" for off under the
                    // event's own name.
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_tongzhilan", "1");
                    FlurryAgent.logEvent("2g/3g_set_senior_tongzhilan", hashMap);

                } else {
                    Toast.makeText(setting, "通知栏显示已关闭", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_tongzhilan", "0");
                    FlurryAgent.logEvent("2g/3g_set_senior_tongzhilan", hashMap);
                }
                break;
            }
            case 14:
            {
                setting.preferences.putString("mobile_traffic_float_window",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                if (paramBoolean) {
                    // Turning on shows the float-window options through the layout before the
                    // toast, and turning off hides them.
                    setting.layout.showFloatWindowOptions();
                    Toast.makeText(setting, "桌面悬浮窗已开启", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_xuanfuchuang", "1");
                    FlurryAgent.logEvent("2g/3g_set_senior_xuanfuchuang", hashMap);
                } else {
                    setting.layout.hideFloatWindowOptions();
                    Toast.makeText(setting, "桌面悬浮窗已关闭", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_xuanfuchuang", "0");
                    FlurryAgent.logEvent("2g/3g_set_senior_xuanfuchuang", hashMap);
                }
                break;
            }
            case 4:
            {
                // Without a stored province the switch state is not saved and no sync is
                // scheduled. The area dialog opens first.
                if (setting.preferences.getString("ProvinceName") == null) {
                    ActGPRSSetting.showAreaSwitchDialog(setting, switchView);
                    // The sync notice is added only while sync_sms_first is unset. It gets true
                    // here, where the on path below passes false.
                    if (PreferenceStore.getInstance().getString("sync_sms_first") == null)
                        ActGPRSSetting.showSyncNoticeDialog(setting, true, switchView);
                    break;
                }
                if (paramBoolean) {
                    String onOff = setting.preferences.getString("auto_asyn_onoff");
                    // Defaults of frequency "1" and start time "21:00" are written only when no
                    // on/off value exists yet, so earlier choices survive re-enabling.
                    if (onOff == null) {
                        setting.preferences.putString("auto_asyn_frequency", "1");
                        setting.preferences.putString("auto_asyn_begin_time", "21:00");
                        setting.preferences.commit();
                    }
                    
                    // 0 is View.VISIBLE and 8 is View.GONE, so row 5 follows the switch.
                    setting.layout.updateItemVisibility(5, 0);
                    ActGPRSSetting.writeLog(setting, "您打开了自动校准功能");
                    Toast.makeText(setting, "自动校准已开启", Toast.LENGTH_SHORT).show();
                    // The sync notice comes after the toast, and only while sync_sms_first is
                    // still unset.
                    if (PreferenceStore.getInstance().getString("sync_sms_first") == null)
                        ActGPRSSetting.showSyncNoticeDialog(setting, false, switchView);
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_zdjz", "1");
                    FlurryAgent.logEvent("2g/3g_set_zdjz", localHashMap);
                } else {
                    setting.layout.updateItemVisibility(5, 8);
                    ActGPRSSetting.writeLog(setting, "您关闭了自动校准功能");
                    Toast.makeText(setting, "自动校准已关闭", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_zdjz", "0");
                    FlurryAgent.logEvent("2g/3g_set_zdjz", localHashMap);
                }
                // The on/off value is committed before rescheduling, whichever way the switch
                // went.
                setting.preferences.putString("auto_asyn_onoff",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                // A new AutoSyncScheduler is built for each change, and rescheduling also runs
                // when the switch turns off.
                AutoSyncScheduler s = new AutoSyncScheduler(setting);
                s.reschedule();
                break;
            }
            case 13:
            {
                // Like ids 11, 15 and 16, the weekly-report switch only stores, toasts and logs;
                // it triggers no other work here.
                setting.preferences.putString("mobile_traffic_report_onoff",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                if (paramBoolean) {
                    Toast.makeText(setting, "每周提醒已开启", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_meizhoutixing", "1");
                    FlurryAgent.logEvent("2g/3g_set_senior_meizhoutixing", hashMap);
                } else {
                    Toast.makeText(setting, "每周提醒已关闭", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("2g/3g_set_senior_meizhoutixing", "0");
                    FlurryAgent.logEvent("2g/3g_set_senior_meizhoutixing", hashMap);
                }
                break;
            }
            case 15:
            {
                setting.preferences.putString("float_lock_switch",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                if (paramBoolean) {
                    Toast.makeText(setting, "桌面悬浮窗已锁定", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_xuanfc_suoding", "1");
                    FlurryAgent.logEvent("2g/3g_set_xuanfc_suoding", localHashMap);
                } else {
                    Toast.makeText(setting, "桌面悬浮窗已解除锁定", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_xuanfc_suoding", "0");
                    FlurryAgent.logEvent("2g/3g_set_xuanfc_suoding", localHashMap);
                }
                break;
            }
            case 16:
            {
                // Follows the same pattern as id 15, under the key float_hide_switch and its own
                // event name.
                setting.preferences.putString("float_hide_switch",
                        String.valueOf(paramBoolean));
                setting.preferences.commit();
                if (paramBoolean) {
                    Toast.makeText(setting, "流量低时自动隐藏悬浮窗已开启", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_xuanfc_yincang", "1");
                    FlurryAgent.logEvent("2g/3g_set_xuanfc_yincang", localHashMap);
                } else {
                    Toast.makeText(setting, "流量低时自动隐藏悬浮窗已关闭", Toast.LENGTH_SHORT).show();
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("2g/3g_set_xuanfc_yincang", "0");
                    FlurryAgent.logEvent("2g/3g_set_xuanfc_yincang", localHashMap);
                }
                break;
            }
            case 23:

                // Turning on unchecks the switch right away and clears loading before
                // authorization starts. The item listener's follow path sets loading to true
                // instead.
                if(paramBoolean) {
                    setting.loading = false;
                    setting.layout.setSwitchChecked(23, false);
                    WeiboHelper.authorizeWeibo(this.setting, true, new WeiboAuthListener(setting));
                } else {
                    // Turning off asks first: confirming stores "false" under the binding key, and
                    // cancelling posts message 2004.
                    SimpleMessageDialog dialog = new SimpleMessageDialog(setting);
                    dialog.setDialogTitle(setting.getResources().getString(R.string.weibo_share_focus_dialog_title));
                    dialog.setDialogMessage(setting.getResources()
                            .getString(R.string.weibo_disbinding_dialog_message));
                    dialog.setPositiveButton(R.string.main_text2, new WeiboUnbindConfirmListener(this));
                    dialog.setNegativeButton(R.string.dialog_cancel, new WeiboUnbindCancelListener(this));
                    dialog.show();
                }
                setting.preferences.commit();
                break;
        }
    }
}
