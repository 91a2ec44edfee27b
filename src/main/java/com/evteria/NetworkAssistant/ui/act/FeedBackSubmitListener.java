/*
 * Submit handler for the feedback form. It checks connectivity, copies the contact and content
 * fields into the activity, rejects blank content and shows a cancelable progress dialog. It then
 * appends a device network-interface line to the local stats file, uploads that file and starts a
 * FeedbackSubmitTask on a new thread. The dialog is stored on the activity, where FeedBackHandler
 * dismisses it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import unnamed.DebugLog;
import unnamed.NetStats;
import unnamed.NetStatsUtil;
import unnamed.NetUtils;

final class FeedBackSubmitListener implements View.OnClickListener
{
	final ActFeedBack activity ;
	
	FeedBackSubmitListener(ActFeedBack activity)
	{
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(View v)
	{
        if (!NetUtils.isNetworkAvailable(this.activity)){
            Toast.makeText(activity, "您好像没有联网哦", Toast.LENGTH_SHORT).show();
        }else{
            activity.contact=activity.contactInput.getText().toString();
            activity.content = activity.contentInput.getText().toString();
            
            // Content made only of whitespace counts as empty; for example "   " trims to "" and
            // is rejected.
            if ( (activity.content != null) && ("".equals(activity.content.trim())) ){
                Toast.makeText(activity, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            }else{
                if ( activity.contact == null ){
                    activity.contact = "";
                }
                
                activity.progressDialog = ProgressDialog.show(activity, "", "正在提交" );
                // Because it is cancelable, the dialog can be dismissed, but the submit thread
                // started below keeps running.
                activity.progressDialog.setCancelable(true);
                
                // Report the device's network interface data
                if (TextUtils.isEmpty(NetStats.sessionTag)) {
                    NetStats.sessionTag = NetStats.buildReportParams();
                }
                // The line is the sessionTag prefix followed by
                // ac=andnet_networkinterface&ua=manufacturer:model&rom=build display
                // id&interfacedata= and the network device statistics, in that order.
                StringBuilder builder = new StringBuilder();
                builder.append(NetStats.sessionTag);
                builder.append("ac=andnet_networkinterface&");
                builder.append("ua=")
                        .append(new StringBuffer().append(NetStats.getSystemProperty("ro.product.manufacturer")).append(":")
                        .append(NetStats.getSystemProperty("ro.product.model")).toString()).append("&");
                builder.append("rom=").append(new StringBuffer().append(NetStats.getSystemProperty("ro.build.display.id")).toString())
                        .append("&");
                builder.append("interfacedata=").append(NetStats.readNetDevStats());
                DebugLog.d("Statistic", "setNetworkInterfaceStatits sb = " + builder);
                NetStatsUtil.appendStatsLine(activity, builder.toString(), "networkassistantstatic");
                NetStats.uploadReportFile(activity, "networkassistantstatic");
                
                // The feedback itself is sent off the UI thread, after the stats upload call has
                // returned.
                new Thread(new FeedbackSubmitTask(this)).start();
            }
        }
	}
}
