/*
 * Sets or cancels the alarm that broadcasts "action_auto_asyn_alarm" to GlobalReceiver for
 * automatic traffic calibration. The settings come from PreferenceStore: the on/off flag, an
 * "HH:mm" start time and a frequency code. Call reschedule after any of these changes; it cancels
 * the earlier alarm before setting the new one.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evteria.NetworkAssistant.receiver.GlobalReceiver;

import java.util.Calendar;

/**
 * 根据当前配置，重新设置闹钟进行流量自动校准。<br>
 */
public final class AutoSyncScheduler {
	
	private Context context;
	
	
	public AutoSyncScheduler(Context context){
		this.context = context;
	}
	
    /**
     * 根据自动校准配置注册或取消闹钟，到时向GlobalReceiver发送广播。<br>
     */
    public final void reschedule() {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance();
        
        //如果自动校准功能未开启，取消闹钟注册
        if (!preferenceStore.getBoolean("auto_asyn_onoff", false)) {
            ((AlarmManager) context.getSystemService("alarm")).cancel(createSyncIntent());
        }
        else{
            String time = preferenceStore.getString("auto_asyn_begin_time", "21:00");
            
        	// An empty time leaves any existing alarm as it is. A time without ':' or with
        	// non-digits throws inside the try, which leaves hour at -10 or minutes at -1, so no
        	// alarm is set.
        	if (!TextUtils.isEmpty(time)) {
        		int hour = -10;
        		int minutes = -1;
    			// The stored code is ActAutoAsyn's choice: 0, 1, 2 and 3 skip 0, 1, 2 and 5 days.
    			final int code = preferenceStore.getInt("auto_asyn_frequency", 1);
    			final int frequency = code == 3 ? 5 : code;
    			//解析Hour
        		try {
        			final int indexOf = time.indexOf(':');
        			hour = Integer.parseInt(time.substring(0, indexOf));
        			if(hour==10){
        				// The compound assignment truncates, so a stored hour of 10 becomes 10,
        				// 11, 12 or 13.
        				hour += Math.random() * 4;
        				Log.e(">>>", "自动校准："+hour);
        			}
        			minutes = Integer.parseInt(time.substring(indexOf + 1));
        		}catch (Exception ex) {
    				ex.printStackTrace();
    			}
        		
        		if (hour >= 0 && minutes >= 0) {
        			final Calendar calendar = Calendar.getInstance();
    				//设置闹钟响铃日期
        			Calendar now = Calendar.getInstance();
        			int currentHour = now.get(Calendar.HOUR_OF_DAY);

        			// The hour and minute are compared. If today's time has already passed, the
        			// first alarm moves frequency + 1 days ahead.
        			if (currentHour > hour || (currentHour == hour && now.get(Calendar.MINUTE) >= minutes)) {
        				// Field 5 is Calendar.DATE. Example: start 21:00, code 1, now 22:30, so
        				// the first alarm fires at 21:00 two days later.
        				calendar.add(5, frequency + 1);
        			}
        				
    				// Fields 11 to 14 are hour of day, minute, second and millisecond; zeroing the
    				// last two puts the alarm exactly on the minute.
    				calendar.set(11, hour);
    				calendar.set(12, minutes);
    				calendar.set(13, 0);
    				calendar.set(14, 0);
    				
    				final PendingIntent syncIntent = createSyncIntent();
    				final AlarmManager alarm  = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    				alarm.cancel(syncIntent);
    				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),syncIntent);
    				// The interval is (frequency + 1) days in int milliseconds. Code 1 gives
    				// 172,800,000, and the largest case, code 3, gives 518,400,000, which is
    				// within int range.
    				alarm.setRepeating(AlarmManager.RTC_WAKEUP,	calendar.getTimeInMillis(), (frequency + 1) * 24 * 3600 * 1000, syncIntent);

    			}
            }
        }
        
    }

    private PendingIntent createSyncIntent() {
        final Intent intent = new Intent();
        intent.setAction("action_auto_asyn_alarm");
        intent.setClass(context.getApplicationContext(), GlobalReceiver.class);
        // Every call uses the same action, class, request code 0 and flags, so the PendingIntent
        // matches the one that cancel must remove.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
