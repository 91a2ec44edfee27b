/*
 * Routes taps on the settings list by item id. Some ids open dialogs owned by the activity, some
 * start other activities, and one builds a share message with this period's traffic. An id without
 * a case does nothing. Dialog handlers created here, such as BillingDayListener and the follow
 * listeners, reach the activity through this object's setting field.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

import java.io.File;

import unnamed.WeiboSession;
import unnamed.ShareError;
import unnamed.SimpleMessageDialog;
import unnamed.SingleChoiceDialog;
import unnamed.WeiboHelper;

/**
 * 设置页面列表元素的点击事件
 */
final class SettingItemClickListener implements ItemClickListener {
    /**
     * Shared with the dialog listeners built here, which read preferences, the layout and dialogs
     * through it.
     */
    final ActGPRSSetting setting;

    SettingItemClickListener(ActGPRSSetting paramActGPRSSetting) {
        setting = paramActGPRSSetting;
    }

    @Override
    public void onItemClick(int paramInt, View paramView) {
        // Ids 1 to 3 log an analytics event after opening their dialog; the other cases log
        // nothing here.
        switch (paramInt) {
            case 1:
            {
                // The tapped view is cast to SimpleListItem, so ids 1, 2, 3 and 12 must be bound
                // to that item type.
                ActGPRSSetting.showMonthPlanDialog(setting, (SimpleListItem)paramView);
                FlurryAgent.logEvent("2g/3g_set_limit");
                break;
            }
            case 2:
            {
                ActGPRSSetting.showCalibrateDialog(setting, (SimpleListItem)paramView);
                FlurryAgent.logEvent("2g/3g_set_month");
                break;
            }
            case 3:
            {
                final String[] arrayOfString = ActGPRSSetting.getMonthDays(setting);
                SingleChoiceDialog form = new SingleChoiceDialog(this.setting);
                form.setDialogTitle("请选择月结算日");
                form.setNegativeButton(R.string.dialog_cancel, null);
                // Turns the stored day into the list's label form to mark the current choice. A
                // stored 15 gives "15日", and a missing value falls back to day 1, giving "1日".
                String t = String
                        .valueOf(setting.preferences.getInt("blance_day", 1)) + "日";
                // BillingDayListener gets the same array, so the clicked index maps back to the
                // label that was shown.
                form.setSingleChoice(arrayOfString, t,
                        new BillingDayListener(this, paramView, arrayOfString));
                form.show();
                FlurryAgent.logEvent("2g/3g_set_month_billingday");
                break;
            }
            case 5:
            {
                // Opens ActAutoAsyn; the auto-calibration switch shows or hides this row 5.
                Intent intent = new Intent(setting, ActAutoAsyn.class);
                setting.startActivity(intent);
                break;
            }
            case 6:
            {
                ActGPRSSetting.openAdvancedSetting(setting);
                break;
            }
            case 12:
            {
                // The warning limit needs a monthly plan above zero. A null or "0" plan shows a
                // toast instead, and a non-numeric value makes parseLong throw
                // NumberFormatException.
                String s = setting.preferences.getString("month_mobile_plan");
                if (s != null && Long.parseLong(s.trim()) > 0L)
                    ActGPRSSetting.showWarningLimitDialog(setting, (SimpleListItem)paramView);
                else
                    Toast.makeText(setting, "请先设置包月流量", Toast.LENGTH_SHORT).show();
                break;
            }
            case 21:
            {
                // With no consume plan the total stays 0, and the message reports "0.00K".
                long l1 = 0L;
                ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
                if (plan != null) {
                    l1 = plan.getPeriodRxBytes() + plan.getPeriodTxBytes();
                }
                String bytes;
                // Totals above 1 MiB use megabytes: 3,145,728 bytes gives "3.00M", while exactly
                // 1,048,576 bytes still gives "1024.00K".
                if (l1 > 1048576L) {
                    bytes = String.format("%.2f", Double.valueOf(l1 / 1048576.0D))
                            + "M";
                } else {
                    bytes = String.format("%.2f", Double.valueOf((double) l1 / 1024.0D))
                            + "K";
                }
                Intent shareIntent = new Intent(setting,
                        ActSinaWeiboShare.class);
                // With external storage mounted, the picture path is wali/main.dat under that
                // storage root; otherwise it is main.dat in the app's internal files directory.
                // Both branches send the same type, page and text.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    shareIntent.putExtra("type", 1);
                    shareIntent.putExtra("page", 1);
                    shareIntent
                            .putExtra(
                                    "text",
                                    "我这个月已经用了"
                                            + bytes
                                            + "流量，想知道你用了多少吗？也装一个 @示例账号 吧。http://www.app.example/info.jsp ");
                    String pa = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    shareIntent.putExtra("picpath", new StringBuilder(
                            String.valueOf(pa)).append("/wali/main.dat")
                            .toString());
                } else {
                    File f = new File(this.setting.getApplicationContext()
                            .getFilesDir(), "main.dat");
                    String pa = f.getAbsolutePath();
                    shareIntent.putExtra("type", 1);
                    shareIntent.putExtra("page", 1);
                    shareIntent
                            .putExtra(
                                    "text",
                                    "我这个月已经用了"
                                            + bytes
                                            + "流量，想知道你用了多少吗？也装一个 @示例账号 吧。http://www.app.example/info.jsp ");
                    shareIntent.putExtra("picpath", pa);
                }
                setting.startActivity(shareIntent);
                break;
            }

            case 22: {

                setting.loading = true;
                // Without a stored binding the user goes through authorization first, handled by a
                // WeiboAuthListener.
                boolean isBinding = setting.preferences.getBoolean("weibo_bingding_switch", false);
                if(isBinding) {
                    long now = System.currentTimeMillis();
                    long weiboNowTime = setting.preferences.getLong("weibo_now_time", 0L);
                    long weiboExpiresTime = setting.preferences.getLong("weibo_expires_in", 0L);
                    // The saved time plus the stored lifetime must lie after the current time in
                    // milliseconds. For example, saved at 1,000,000 with a lifetime of 7,200,000,
                    // the binding stays valid until 8,200,000.
                    if(weiboNowTime + weiboExpiresTime > now) {
                        // Removing pending 2004 messages before sending a new one leaves only this
                        // one queued.
                        setting.handler.removeMessages(2004);
                        setting.handler.sendEmptyMessage(2004);
                        // Any earlier progress dialog is closed and cleared before a new follow
                        // attempt may create another one.
                        if (setting.progressDialog != null) {
                            setting.progressDialog.dismiss();
                            setting.progressDialog = null;
                        }
                        if (setting.loading) {
                            try {
                                // A ShareError is printed and reported with a toast, and no
                                // progress dialog is shown then.
                                WeiboHelper.followScreenName(setting, WeiboSession.getInstance(), setting);
                                setting.progressDialog = ProgressDialog.show(setting, null,
                                        "正在关注....", true);
                                setting.progressDialog.setCancelable(true);
                            } catch (ShareError e) {
                                e.printStackTrace();
                                Toast.makeText(setting, "关注失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The follow prompt appears only while is_weibo_focus is false or
                            // unset.
                            boolean isfocus = setting.preferences.getBoolean("is_weibo_focus", false);
                            if (!isfocus) {
                                SimpleMessageDialog dialog = new SimpleMessageDialog(setting);
                                dialog.setDialogTitle(setting.getResources().getString(R.string.weibo_share_focus_dialog_title));
                                dialog.setDialogMessage(setting.getResources()
                                        .getString(R.string.weibo_share_focus_dialog_message));
                                // The follow and later buttons get their own listeners, which
                                // reach the activity through this object.
                                dialog.setPositiveButton(R.string.weibo_dialog_focus, new WeiboFollowListener(this));
                                dialog.setNegativeButton(R.string.weibo_dialog_say_later, new WeiboFollowCancelListener(this));
                                dialog.show();
                            }
                        }
                    } else {
                        // An expired binding leads to the same authorization as an account that
                        // was never bound.
                        WeiboHelper.authorizeWeibo(setting, true, new WeiboAuthListener(setting));
                    }
                } else {
                    WeiboHelper.authorizeWeibo(setting, true, new WeiboAuthListener(setting));
                }


                break;
            }



            case 100: {
                Intent intent = new Intent(setting, ActFeedBack.class);
                intent.putExtra("fromwhere", 1);
                setting.startActivity(intent);
                break;
            }
        }
    }
}
