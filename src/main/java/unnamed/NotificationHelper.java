/*
 * Builds and posts a single ongoing status-bar notification that reports mobile-data use against a
 * monthly plan. notifyPlanStatus reads the plan counters, settings and the current date, and picks
 * one message: a billing-day monthly report, a Sunday weekly report, an end-of-period hint to use
 * spare data, or the plain progress view. It hands that choice to showStatusNotification (text
 * layout) or showTrafficNotification (custom progress layout). Both builders post under the same
 * notification ID, so each post replaces the last, and cancelTrafficNotification removes whichever
 * one is showing. The PreferenceStore is shared state: it supplies switches and the billing day,
 * and receives flags recording which report was shown.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.act.ActLogo;
import com.evteria.NetworkAssistant.ui.act.ActMain;
import com.evteria.NetworkAssistant.ui.act.ActRecommend;

import java.util.Calendar;

/**
 * Stateless holder of static methods; every method takes the Context and, where needed, the
 * PreferenceStore from the caller.
 */
public final class NotificationHelper {
	
	/**
	 * Removes the ongoing notification; because both builders notify under this same ID, this
	 * clears either the progress view or a text report.
	 */
	public static void cancelTrafficNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(65465740);
	}
    
    /**
     * Builds the custom progress-bar notification for the default case in notifyPlanStatus; mode 0
     * picks the plain icon set and mode 1 the speed-style set, and any other mode leaves no icon
     * chosen.
     */
    private static void showTrafficNotification(Context context, PreferenceStore preferenceStore, long todayUsedFlow, long mplanFlow, long monthlyUsedFlow, int mode) {
    	// Clamps the remaining amount at zero so an over-plan month shows 0 left, not a negative
    	// figure.
    	long remain = mplanFlow - monthlyUsedFlow;
		if(remain <= 0){
			remain = 0;
		}
		// Percentage of the plan used; it stays 0 when no plan is set, e.g. 900 MiB used of a 1000
		// MiB plan gives 90.0.
		float currentpercentage = 0;
		if(mplanFlow > 0){
			currentpercentage = (float) monthlyUsedFlow/mplanFlow*100;
		}
    	//1.设置流量版
		RemoteViews contentView = null;
    	// Exactly 85 takes this first branch because it is tested first, so the yellow layout
    	// covers values above 85 and below 100, and the red layout covers 100 and above.
    	if(currentpercentage <= 85){//0-85
    		contentView= new RemoteViews(context.getPackageName(), R.layout.notification_layout_zh);
    	}else if(currentpercentage >= 85 && currentpercentage < 100){//85-99 黄色
    		contentView= new RemoteViews(context.getPackageName(), R.layout.notification_layout_yellow_zh);
    	}else{//100- 
    		contentView= new RemoteViews(context.getPackageName(), R.layout.notification_layout_red_zh);
    	}
    	
    	
    	// The bar maximum is 100, but the truncated value is passed unchanged, so 123.7 percent
    	// becomes 123 rather than being capped.
    	contentView.setProgressBar(R.id.traffic_bar, 100,(int)currentpercentage, false);
    	
    	
    	// Values strictly above 1048576 bytes (1024 × 1024) are shown in M, others in K, both with
    	// two decimals in the default locale; 3145728 gives "3.00M", 512000 gives "500.00K", and
    	// exactly 1048576 gives "1024.00K".
    	String todayUsed = todayUsedFlow > 1048576 ?
    			String.format("%.2f", todayUsedFlow/(1024*1024.0))+"M" :
    			String.format("%.2f", todayUsedFlow/1024.0)+"K";
    	
    	// Same M/K formatting as today's figure, applied to the clamped remaining amount.
    	String moSurplus = remain > 1048576?
    			String.format("%.2f", remain/(1024*1024.0))+"M":
    			String.format("%.2f", remain/1024.0)+"K";
    	
    	// With no plan set, a fixed literal prompt replaces the usage text, since the remaining
    	// amount would mean nothing.
    	if(mplanFlow > 0){    		
    		contentView.setTextViewText(R.id.traffic_text,
    				context.getResources().getString(R.string.notification_nomal_todayused)+todayUsed +","+context.getResources().getString(R.string.notification_nomal_remain)+ moSurplus);
    	}else{
    		contentView.setTextViewText(R.id.traffic_text,"请设置包月流量");
    	}
    	
    	// The open-from-notification flag is written and committed now, when the notification is
    	// built, not when the user taps it.
    	Intent notificationIntent = new Intent();
        //记录从通知打开
    	preferenceStore.putString("action_open_from_notification", "true");
		preferenceStore.commit();
    	
		// isFirstLogin defaults to true, so a store without that key routes the tap to ActLogo
		// rather than ActMain.
		if(preferenceStore.getBoolean("isFirstLogin",true)){//从main界面到logo界面
			notificationIntent.setClass(context, ActLogo.class);
		}else{
			notificationIntent.setClass(context, ActMain.class);
		}
		// NEW_TASK is required because the activity is started from the notification, outside any
		// existing activity task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Request code 0 with FLAG_UPDATE_CURRENT means a later post with an equal intent updates
		// the existing PendingIntent instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
 		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
 		Notification n = null;
 		
 		// Icon bins run <=10, (10,20], ... (60,70], then (70,85), [85,90], (90,100), [100,110] and
 		// >110, giving indices 0 to 11; for example 90.0 falls in [85,90] and picks index 8.
 		switch(mode){
    		case 0://普通风格
    			if(currentpercentage <= 10){
    				n = new Notification(R.drawable.notifi_icon_percent0, "",System.currentTimeMillis());
    			}else if(currentpercentage > 10 && currentpercentage <= 20){
    				n = new Notification(R.drawable.notifi_icon_percent1, "",System.currentTimeMillis());
    			}else if(currentpercentage > 20 && currentpercentage <= 30){
    				n = new Notification(R.drawable.notifi_icon_percent2, "",System.currentTimeMillis());
    			}else if(currentpercentage > 30&& currentpercentage <= 40){
    				n = new Notification(R.drawable.notifi_icon_percent3, "",System.currentTimeMillis());
    			}else if(currentpercentage > 40 && currentpercentage <= 50){
    				n = new Notification(R.drawable.notifi_icon_percent4, "",System.currentTimeMillis());
    			}else if(currentpercentage > 50 && currentpercentage <= 60){
    				n = new Notification(R.drawable.notifi_icon_percent5, "",System.currentTimeMillis());
    			}else if(currentpercentage > 60 && currentpercentage <= 70){
    				n = new Notification(R.drawable.notifi_icon_percent6, "",System.currentTimeMillis());
    			}else if(currentpercentage > 70 && currentpercentage < 85){
    				n = new Notification(R.drawable.notifi_icon_percent7, "",System.currentTimeMillis());
    			}else if(currentpercentage >= 85 && currentpercentage <= 90){
    				n = new Notification(R.drawable.notifi_icon_percent8, "",System.currentTimeMillis());
    			}else if(currentpercentage > 90 && currentpercentage < 100){
    				n = new Notification(R.drawable.notifi_icon_percent9, "",System.currentTimeMillis());
    			}else if(currentpercentage >= 100 && currentpercentage <= 110){
    				n = new Notification(R.drawable.notifi_icon_percent10, "",System.currentTimeMillis());
    			}else if(currentpercentage > 110){
    				n = new Notification(R.drawable.notifi_icon_percent11, "",System.currentTimeMillis());
    			}
    			break;
    		// Same bin boundaries as case 0, drawing from the speed-style icon set.
    		case 1://速度表风格
    			if(currentpercentage <= 10){
    				n = new Notification(R.drawable.notifi_icon_speed_percent0, "",System.currentTimeMillis());
    			}else if(currentpercentage > 10 && currentpercentage <= 20){
    				n = new Notification(R.drawable.notifi_icon_speed_percent1, "",System.currentTimeMillis());
    			}else if(currentpercentage > 20 && currentpercentage <= 30){
    				n = new Notification(R.drawable.notifi_icon_speed_percent2, "",System.currentTimeMillis());
    			}else if(currentpercentage > 30 && currentpercentage <= 40){
    				n = new Notification(R.drawable.notifi_icon_speed_percent3, "",System.currentTimeMillis());
    			}else if(currentpercentage > 40 && currentpercentage <= 50){
    				n = new Notification(R.drawable.notifi_icon_speed_percent4, "",System.currentTimeMillis());
    			}else if(currentpercentage > 50 && currentpercentage <= 60){
    				n = new Notification(R.drawable.notifi_icon_speed_percent5, "",System.currentTimeMillis());
    			}else if(currentpercentage > 60 && currentpercentage <= 70){
    				n = new Notification(R.drawable.notifi_icon_speed_percent6, "",System.currentTimeMillis());
    			}else if(currentpercentage > 70 && currentpercentage < 85){
    				n = new Notification(R.drawable.notifi_icon_speed_percent7, "",System.currentTimeMillis());
    			}else if(currentpercentage >= 85 && currentpercentage <= 90){
    				n = new Notification(R.drawable.notifi_icon_speed_percent8, "",System.currentTimeMillis());
    			}else if(currentpercentage > 90 && currentpercentage < 100){
    				n = new Notification(R.drawable.notifi_icon_speed_percent9, "",System.currentTimeMillis());
    			}else if(currentpercentage >= 100 && currentpercentage <= 110){
    				n = new Notification(R.drawable.notifi_icon_speed_percent10, "",System.currentTimeMillis());
    			}else if(currentpercentage > 110){
    				n = new Notification(R.drawable.notifi_icon_speed_percent11, "",System.currentTimeMillis());
    			}
    			break;
    		default:
    			break;
    	}
		// The custom RemoteViews replaces the standard title/text layout, so the progress bar and
		// usage text are what the user sees.
		n.contentView = contentView;
 		n.contentIntent = contentIntent;
 		// FLAG_ONGOING_EVENT keeps the notification in place when the user clears all
 		// notifications.
 		n.flags |= Notification.FLAG_ONGOING_EVENT;
 		// Posting under the shared ID replaces any report left by showStatusNotification.
 		nm.notify(65465740, n);
    	
    }
    
    /**
     * Chooses exactly one notification per call by testing conditions in a fixed order: monthly
     * report over plan, monthly report within plan, monthly report with no plan, weekly report
     * with and without a plan, end-of-period recommendation, then the plain progress view. Each
     * report branch returns after committing its flags. When the proxy is running, icon mode 3 is
     * used for text reports and mode 1 for the progress view, otherwise modes 2 and 0.
     */
    public static void notifyPlanStatus(Context context,PreferenceStore preferenceStore, ConsumePlan consumePlan){
    	// Proxy state only selects the icon style here; it does not change which message is
    	// chosen.
    	boolean trafficManagerEnable = ProxyManager.getInstance().isProxyRunning();
    	// Monthly and daily totals each add received and sent bytes for their own period.
    	long monthlyUsedFlow = consumePlan.getPeriodRxBytes() + consumePlan.getPeriodTxBytes(); // 本月已用
    	long todayUsedFlow = consumePlan.getTotalRxBytes() + consumePlan.getTotalTxBytes();    // 今日已用 
    	long mplanFlow = consumePlan.getPlanBytes();//包月流量
    	String monusedStr = NetStatsUtil.formatBytes(monthlyUsedFlow, true, false);// 本月已用
    	String monthSurplus = NetStatsUtil.formatBytes(consumePlan.getRemainingBytes(), true, false);//本月剩余
    	Calendar calendar = Calendar.getInstance();
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
    	
		// Same ratio as in showTrafficNotification, computed here for the icon; e.g. 2048 MiB used
		// of a 2048 MiB plan gives 100.0, which selects icon index 10.
		float currentpercentage = 0;
		if(consumePlan.getPlanBytes() > 0){
			currentpercentage=100*((float)(consumePlan.getPeriodRxBytes()+consumePlan.getPeriodTxBytes())/(float)consumePlan.getPlanBytes());
		}
    	
    	// Monthly report when usage exceeds a set plan, on the scheduled billing day
    	// ("blance_day", default 1), with the monthly switch on, and either the stored time flag
    	// or night time; the message shows the amount over plan.
    	if(NetStatsUtil.isScheduledDay(preferenceStore.getInt("blance_day",1)) &&  (monthlyUsedFlow > mplanFlow) && Long.parseLong(String.valueOf(mplanFlow))>0 && preferenceStore.getBoolean("action_month_warning", true)&&(preferenceStore.getBoolean("action_month_warning_time", false) || NetStatsUtil.isNightTime(context))){//月账单
    		//do monthbill
    		if(trafficManagerEnable){
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_monthly_title),
    					context.getResources().getString(R.string.notification_monthly_used)+monusedStr+","+context.getResources().getString(R.string.notification_monthly_over)+ NetStatsUtil.formatBytes(monthlyUsedFlow - mplanFlow, true, false), currentpercentage,3);
        	}else{
        		showStatusNotification(context, preferenceStore, context.getResources().getString(R.string.notification_monthly_title),
    					context.getResources().getString(R.string.notification_monthly_used) + monusedStr + ","+context.getResources().getString(R.string.notification_monthly_over)+ NetStatsUtil.formatBytes(monthlyUsedFlow - mplanFlow, true, false), currentpercentage,2);
        	}
    		// Records that a monthly report was shown, writing string values under both keys, then
    		// commits before returning.
    		preferenceStore.putString("action_month_warning_time", "true");
			preferenceStore.putString("action_notification_have_month_remind", "true");
			preferenceStore.commit();
    		// Returning here stops the weekly, recommendation and progress checks from overwriting
    		// this report in the same call.
    		return;
    	}else if(NetStatsUtil.isScheduledDay(preferenceStore.getInt("blance_day",1))  && mplanFlow > 0 && preferenceStore.getBoolean("action_month_warning", true)&&(preferenceStore.getBoolean("action_month_warning_time", false)||NetStatsUtil.isNightTime(context))){
    		//do monthbill
    		if(trafficManagerEnable){
    			// Reached with a plan set and usage at or under it, since the over-plan case was
    			// caught first; the text shows used and remaining amounts instead of the overage.
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_monthly_title), 
    					context.getResources().getString(R.string.notification_monthly_used) +monusedStr+","+context.getResources().getString(R.string.notification_nomal_remain)+monthSurplus, currentpercentage,3);
        	}else{
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_monthly_title),
    					context.getResources().getString(R.string.notification_monthly_used) + monusedStr + ","+context.getResources().getString(R.string.notification_nomal_remain)+monthSurplus,
    					currentpercentage,2);
        	}
    		// Same bookkeeping as the over-plan monthly branch.
    		preferenceStore.putString("action_month_warning_time", "true");
			preferenceStore.putString("action_notification_have_month_remind", "true");
			preferenceStore.commit();
			return;
    	}else if(NetStatsUtil.isScheduledDay(preferenceStore.getInt("blance_day",1))  && mplanFlow <= 0 && preferenceStore.getBoolean("action_month_warning", true)&&(preferenceStore.getBoolean("action_month_warning_time", false)||NetStatsUtil.isNightTime(context))){
    		//do monthbill
    		if(trafficManagerEnable){
    			// No plan set: the monthly report shows only the amount used, then a line-break
    			// and the prompt to set a plan.
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_monthly_title),
    					context.getResources().getString(R.string.notification_monthly_used) + monusedStr +","+ "\n"+context.getResources().getString(R.string.notification_unset_tc),
    					currentpercentage,3);
        	}else{
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_monthly_title),
    					context.getResources().getString(R.string.notification_monthly_used) + monusedStr +","+ "\n"+context.getResources().getString(R.string.notification_unset_tc),
    					currentpercentage,2);
        	}
    		// Same monthly bookkeeping, so the three monthly branches share the same keys.
    		preferenceStore.putString("action_month_warning_time", "true");
			preferenceStore.putString("action_notification_have_month_remind", "true");
			preferenceStore.commit();
			return;
    	}else if(weekDay == Calendar.SUNDAY && Long.parseLong(String.valueOf(mplanFlow))>0 && preferenceStore.getBoolean("mobile_traffic_report_onoff", true) &&  preferenceStore.getBoolean("action_week_warning", true) && (preferenceStore.getBoolean("action_week_warning_time", false) || NetStatsUtil.isNightTime(context))){//周账单
    		
    		// Week bounds are computed from today's day of the month; a null result skips the
    		// query and leaves the weekly total at zero.
    		int[] result = NetStatsUtil.getWeekBounds(Calendar.getInstance().get(Calendar.DATE));
			long weekflow = 0l;
			if(result != null){
				weekflow = TrafficDao.getMobileTrafficTotal(context, result);
			}
			
			
			// "0K" appears only when the query returns -1; a zero total from a null week range is
			// formatted as "0.00K" below.
			String flowStr = "0K";
			if(weekflow!=-1) {
	        	// Same M/K threshold and two-decimal format as the progress view.
	        	flowStr = weekflow > 1048576 ?
	                    String.format("%.2f", weekflow/(1024*1024.0))+"M" :
	                    String.format("%.2f", weekflow/1024.0)+"K";
			}
			
    		//do weekbill
			if(trafficManagerEnable){
				// Weekly report on Sundays with a plan set: week total, month total and month
				// remaining, gated also by the traffic-report switch.
				showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_weekly_title),
						context.getResources().getString(R.string.notification_weekly_used)+flowStr+","+
				context.getResources().getString(R.string.notification_weekly_month_used)+monusedStr+","+context.getResources().getString(R.string.notification_nomal_remain)+monthSurplus, currentpercentage,3);
	        	
        	}else{
        		showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_weekly_title),
        				context.getResources().getString(R.string.notification_weekly_used)+flowStr+","+
        		context.getResources().getString(R.string.notification_weekly_month_used)+monusedStr+","+context.getResources().getString(R.string.notification_nomal_remain)+monthSurplus, currentpercentage,2);
        	}
			// Weekly bookkeeping uses its own keys, separate from the monthly ones, then commits.
			preferenceStore.putString("action_week_warning_time", "true");
			preferenceStore.putString("action_notification_have_week_remind", "true");
			preferenceStore.commit();
			return;
    	}else if(weekDay == Calendar.SUNDAY && Long.parseLong(String.valueOf(mplanFlow))<=0 && preferenceStore.getBoolean("mobile_traffic_report_onoff", true) &&  preferenceStore.getBoolean("action_week_warning", true) && (preferenceStore.getBoolean("action_week_warning_time", false) || NetStatsUtil.isNightTime(context))){//周账单
    		
    		// Weekly report with no plan: same week lookup and formatting as the branch above, but
    		// the remaining amount is replaced by the set-plan prompt.
    		int[] result = NetStatsUtil.getWeekBounds(Calendar.getInstance().get(Calendar.DATE));
			long weekflow = 0l;
			if(result != null){
				weekflow = TrafficDao.getMobileTrafficTotal(context, result);
			}
			
			String flowStr = "0K";
			if(weekflow!=-1) {
	        	flowStr = weekflow > 1048576 ?
	                    String.format("%.2f", weekflow/(1024*1024.0))+"M" :
	                    String.format("%.2f", weekflow/1024.0)+"K";
			}
			
    		//do weekbill
			if(trafficManagerEnable){
				// The message follows the no-plan monthly wording, ending in a line-break and the
				// set-plan prompt.
				showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_weekly_title),context.getResources().getString(R.string.notification_weekly_used)+flowStr+","+
		context.getResources().getString(R.string.notification_weekly_month_used)+monusedStr+","+ "\n"+
			context.getResources().getString(R.string.notification_unset_tc), currentpercentage,3);
	        	
        	}else{
        		showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_weekly_title),context.getResources().getString(R.string.notification_weekly_used)+flowStr+","+
        	context.getResources().getString(R.string.notification_weekly_month_used)+monusedStr+","+ "\n"+
    			context.getResources().getString(R.string.notification_unset_tc), currentpercentage,2);
        	}
			// Same weekly bookkeeping as the with-plan weekly branch.
			preferenceStore.putString("action_week_warning_time", "true");
			preferenceStore.putString("action_notification_have_week_remind", "true");
			preferenceStore.commit();
			return;
    	}else if(consumePlan.getRemainingBytes() > 52428800L && checkLastFewDaysOfMonth(preferenceStore) && preferenceStore.getBoolean("action_app_recommend", true) && NetStatsUtil.isNightTime(context)){
    		//提醒较多的包月流量
    		
    		//do monthbill
    		if(trafficManagerEnable){
    			// Recommendation is shown only when more than 52428800 bytes (50 × 1024 × 1024)
    			// remain, the date is near the period end per checkLastFewDaysOfMonth, the switch
    			// is on, and it is night; unlike the reports it has no stored-flag alternative to
    			// night time.
    			showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_nomal_title),
        				context.getResources().getString(R.string.notification_app_recommend1)+monthSurplus+context.getResources().getString(R.string.notification_app_recommend2)+","+"\n"+context.getResources().getString(R.string.notification_app_recommend3), currentpercentage,3);
        	}else{
        		showStatusNotification(context, preferenceStore,context.getResources().getString(R.string.notification_nomal_title),
        				context.getResources().getString(R.string.notification_app_recommend1)+monthSurplus+context.getResources().getString(R.string.notification_app_recommend2)+","+"\n"+context.getResources().getString(R.string.notification_app_recommend3),
        				currentpercentage,2);
        	}
		    // Only the recommendation flag is written; no time key is stored for this branch.
		    preferenceStore.putString("action_notification_have_app_recommend", "true");
			preferenceStore.commit();
    		return;
    	}else {//普通通知栏
    		// Fallback when no report applies: the custom progress view, with the speed icon set
    		// when the proxy is running.
    		if(trafficManagerEnable){
    			showTrafficNotification(context, preferenceStore,todayUsedFlow, mplanFlow, monthlyUsedFlow,1);
        	}else{
        		showTrafficNotification(context, preferenceStore,todayUsedFlow, mplanFlow, monthlyUsedFlow,0);
        	}
    	}
    }
    
    /**
     * Builds a standard title/text notification for the report branches of notifyPlanStatus, which
     * pass only modes 2 or 3; modes 0 and 1 reuse the progress-view icon sets. The tap target
     * depends on first-login state and on the content text.
     */
    private static void showStatusNotification(Context context, PreferenceStore preferenceStore, String title, String content, float currentpercentage, int mode) {
        
    	Intent notificationIntent = new Intent();
		if(preferenceStore.getBoolean("isFirstLogin",true)){//从main界面到logo界面
			notificationIntent.setClass(context, ActLogo.class);
		}else{
			//应用推荐弹出界面
			if(content.startsWith(context.getResources().getString(R.string.notification_app_recommend1))){
				// Only the recommendation branch of notifyPlanStatus builds content that starts
				// with the recommendation string, so the prefix test sends just that message to
				// ActRecommend.
				notificationIntent.setClass(context, ActRecommend.class);
			}else{
				notificationIntent.setClass(context, ActMain.class);
			}
		}
		//记录从通知打开
    	preferenceStore.putString("action_open_from_notification", "true");
		// As in the progress view, the flag is committed when the notification is built, before
		// any tap.
		preferenceStore.commit();
		
        // Request code 0 and FLAG_UPDATE_CURRENT as in showTrafficNotification; intents naming
        // different activities still yield separate PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        if (contentIntent != null) {
        	NotificationManager nm = (NotificationManager) context
        			.getSystemService(Context.NOTIFICATION_SERVICE);
        	Notification n = null;
        	 // Icon bins match those in showTrafficNotification; the mode only selects which of
        	 // four icon families is used.
        	 switch(mode){
        		case 0://普通风格
        			if(currentpercentage <= 10){
        				n = new Notification(R.drawable.notifi_icon_percent0, "",System.currentTimeMillis());
        			}else if(currentpercentage > 10 && currentpercentage <= 20){
        				n = new Notification(R.drawable.notifi_icon_percent1, "",System.currentTimeMillis());
        			}else if(currentpercentage > 20 && currentpercentage <= 30){
        				n = new Notification(R.drawable.notifi_icon_percent2, "",System.currentTimeMillis());
        			}else if(currentpercentage > 30&& currentpercentage <= 40){
        				n = new Notification(R.drawable.notifi_icon_percent3, "",System.currentTimeMillis());
        			}else if(currentpercentage > 40 && currentpercentage <= 50){
        				n = new Notification(R.drawable.notifi_icon_percent4, "",System.currentTimeMillis());
        			}else if(currentpercentage > 50 && currentpercentage <= 60){
        				n = new Notification(R.drawable.notifi_icon_percent5, "",System.currentTimeMillis());
        			}else if(currentpercentage > 60 && currentpercentage <= 70){
        				n = new Notification(R.drawable.notifi_icon_percent6, "",System.currentTimeMillis());
        			}else if(currentpercentage > 70 && currentpercentage < 85){
        				n = new Notification(R.drawable.notifi_icon_percent7, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 85 && currentpercentage <= 90){
        				n = new Notification(R.drawable.notifi_icon_percent8, "",System.currentTimeMillis());
        			}else if(currentpercentage > 90 && currentpercentage < 100){
        				n = new Notification(R.drawable.notifi_icon_percent9, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 100 && currentpercentage <= 110){
        				n = new Notification(R.drawable.notifi_icon_percent10, "",System.currentTimeMillis());
        			}else if(currentpercentage > 110){
        				n = new Notification(R.drawable.notifi_icon_percent11, "",System.currentTimeMillis());
        			}
        			break;
        		case 1://速度表风格
        			if(currentpercentage <= 10){
        				n = new Notification(R.drawable.notifi_icon_speed_percent0, "",System.currentTimeMillis());
        			}else if(currentpercentage > 10 && currentpercentage <= 20){
        				n = new Notification(R.drawable.notifi_icon_speed_percent1, "",System.currentTimeMillis());
        			}else if(currentpercentage > 20 && currentpercentage <= 30){
        				n = new Notification(R.drawable.notifi_icon_speed_percent2, "",System.currentTimeMillis());
        			}else if(currentpercentage > 30 && currentpercentage <= 40){
        				n = new Notification(R.drawable.notifi_icon_speed_percent3, "",System.currentTimeMillis());
        			}else if(currentpercentage > 40 && currentpercentage <= 50){
        				n = new Notification(R.drawable.notifi_icon_speed_percent4, "",System.currentTimeMillis());
        			}else if(currentpercentage > 50 && currentpercentage <= 60){
        				n = new Notification(R.drawable.notifi_icon_speed_percent5, "",System.currentTimeMillis());
        			}else if(currentpercentage > 60 && currentpercentage <= 70){
        				n = new Notification(R.drawable.notifi_icon_speed_percent6, "",System.currentTimeMillis());
        			}else if(currentpercentage > 70 && currentpercentage < 85){
        				n = new Notification(R.drawable.notifi_icon_speed_percent7, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 85 && currentpercentage <= 90){
        				n = new Notification(R.drawable.notifi_icon_speed_percent8, "",System.currentTimeMillis());
        			}else if(currentpercentage > 90 && currentpercentage < 100){
        				n = new Notification(R.drawable.notifi_icon_speed_percent9, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 100 && currentpercentage <= 110){
        				n = new Notification(R.drawable.notifi_icon_speed_percent10, "",System.currentTimeMillis());
        			}else if(currentpercentage > 110){
        				n = new Notification(R.drawable.notifi_icon_speed_percent11, "",System.currentTimeMillis());
        			}
        			break;
        		// Mode 2, used for reports when the proxy is not running, draws from the note icon
        		// set.
        		case 2://普通提醒风格
        			if(currentpercentage <= 10){
        				n = new Notification(R.drawable.notifi_icon_note_percent0, "",System.currentTimeMillis());
        			}else if(currentpercentage > 10 && currentpercentage <= 20){
        				n = new Notification(R.drawable.notifi_icon_note_percent1, "",System.currentTimeMillis());
        			}else if(currentpercentage > 20 && currentpercentage <= 30){
        				n = new Notification(R.drawable.notifi_icon_note_percent2, "",System.currentTimeMillis());
        			}else if(currentpercentage > 30 && currentpercentage <= 40){
        				n = new Notification(R.drawable.notifi_icon_note_percent3, "",System.currentTimeMillis());
        			}else if(currentpercentage > 40 && currentpercentage <= 50){
        				n = new Notification(R.drawable.notifi_icon_note_percent4, "",System.currentTimeMillis());
        			}else if(currentpercentage > 50 && currentpercentage <= 60){
        				n = new Notification(R.drawable.notifi_icon_note_percent5, "",System.currentTimeMillis());
        			}else if(currentpercentage > 60 && currentpercentage <= 70){
        				n = new Notification(R.drawable.notifi_icon_note_percent6, "",System.currentTimeMillis());
        			}else if(currentpercentage > 70 && currentpercentage < 85){
        				n = new Notification(R.drawable.notifi_icon_note_percent7, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 85 && currentpercentage <= 90){
        				n = new Notification(R.drawable.notifi_icon_note_percent8, "",System.currentTimeMillis());
        			}else if(currentpercentage > 90 && currentpercentage < 100){
        				n = new Notification(R.drawable.notifi_icon_note_percent9, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 100 && currentpercentage <= 110){
        				n = new Notification(R.drawable.notifi_icon_note_percent10, "",System.currentTimeMillis());
        			}else if(currentpercentage > 110){
        				n = new Notification(R.drawable.notifi_icon_note_percent11, "",System.currentTimeMillis());
        			}
        			break;
        		// Mode 3, used for reports when the proxy is running, draws from the speed-note
        		// icon set.
        		case 3://速度表提醒风格
        			if(currentpercentage <= 10){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent0, "",System.currentTimeMillis());
        			}else if(currentpercentage > 10 && currentpercentage <= 20){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent1, "",System.currentTimeMillis());
        			}else if(currentpercentage > 20 && currentpercentage <= 30){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent2, "",System.currentTimeMillis());
        			}else if(currentpercentage > 30 && currentpercentage <= 40){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent3, "",System.currentTimeMillis());
        			}else if(currentpercentage > 40 && currentpercentage <= 50){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent4, "",System.currentTimeMillis());
        			}else if(currentpercentage > 50 && currentpercentage <= 60){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent5, "",System.currentTimeMillis());
        			}else if(currentpercentage > 60 && currentpercentage <= 70){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent6, "",System.currentTimeMillis());
        			}else if(currentpercentage > 70 && currentpercentage < 85){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent7, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 85 && currentpercentage <= 90){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent8, "",System.currentTimeMillis());
        			}else if(currentpercentage > 90 && currentpercentage < 100){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent9, "",System.currentTimeMillis());
        			}else if(currentpercentage >= 100 && currentpercentage <= 110){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent10, "",System.currentTimeMillis());
        			}else if(currentpercentage > 110){
        				n = new Notification(R.drawable.notifi_icon_speed_note_percent11, "",System.currentTimeMillis());
        			}
        			break;
        		default:
        			break;
        	}
        	// The title and content fill the standard layout here, and the same PendingIntent
        	// handles the tap.
        	n.setLatestEventInfo(context, title, content, contentIntent);
        	n.flags |= Notification.FLAG_ONGOING_EVENT;
        	// Shares the ID with the progress view, so this report replaces it until a later call
        	// posts the progress view again.
        	nm.notify(65465740, n);        	
        	 
        }
    }
    
    /**
	 * 是否在最后几天
	 * */
	private static boolean checkLastFewDaysOfMonth(PreferenceStore preferenceStore){
		// Decides whether today is near the end of the billing period for a few billing days only:
		// 1, 29, 30 and 31. Any other billing day, and 31 outside the listed months, return false.
		int bill_day = preferenceStore.getInt("blance_day",1);
		
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, so 1 is added to compare against calendar month numbers
		// such as 2 for February.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		
		// Billing day 1: true for the last three days of the month; if lastDayOfMonth returns 30,
		// days 28 to 30 pass.
		if (bill_day == 1) {
			if(currentDay >= NetStatsUtil.lastDayOfMonth()-2){
				return true;
			}else{
				return false;
			}
		}else if(bill_day == 31){
			// Billing day 31 is handled only in the listed months (February, April, June,
			// September, November); e.g. if lastDayOfMonth returns 30 for April, days 27 to 30
			// pass and the check under 31 always holds.
			if(currentMonth == 2 || currentMonth == 4 
					|| currentMonth == 6 || currentMonth == 9 || currentMonth == 11){
				if(currentDay >= NetStatsUtil.lastDayOfMonth()-3 && currentDay < bill_day){
					return true;
				}else{
					return false;
				}
			}
		}else if(bill_day == 30 || bill_day == 29){
			// Billing days 29 and 30 are handled only in February; if lastDayOfMonth returns 28,
			// days 25 to 28 pass, each below the billing day.
			if(currentMonth == 2){
				if(currentDay >= NetStatsUtil.lastDayOfMonth()-3 && currentDay < bill_day){
					return true;
				}else{
					return false;
				}
			}
		}
		// Reached by billing days outside the handled values, and by billing day 31 or 29/30 in
		// months not listed above.
		return false;
	}
}
