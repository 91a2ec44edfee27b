/*
 * Queries the carrier's data usage by SMS. startSync registers a receiver for incoming SMS, arms a
 * timeout on the main looper and, when it has both a number and a text, sends the query. onSms
 * joins the reply's parts, parseReply turns its amounts into byte counts by keyword, and a
 * non-empty result is stored in ChangeRegistry before the callback gets it. finish removes both
 * the receiver and the timeout and returns to idle, so a sync ends on the first parsed reply or
 * after REPLY_TIMEOUT, whichever comes first. Only one sync runs at a time, and getInstance
 * returns null until init has run.
 */
package com.evteria.zft.autosync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信校准流量：向运营商发送查询短信，等待回复短信，解析出已用、剩余和套餐总量后交给ResultCallback。
 */
public final class AutoSyncManager {
	/** How long a sync waits for the carrier's reply. */
	static final long REPLY_TIMEOUT = 180000L;

	/**
	 * Group 1 is the number and group 2 the unit; toBytes reads only the unit's first letter, so
	 * "GB" and "g" count the same.
	 */
	private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(GB|G|MB|M|KB|K)", Pattern.CASE_INSENSITIVE);

	private static AutoSyncManager instance;

	private final Context context;
	private final Handler handler;
	private int state;
	private ResultCallback callback;
	/**
	 * Filter for the reply's sender, matched as a suffix in onSms; null accepts any sender.
	 */
	private String port;
	/**
	 * Kept only to be stored with the reply in a ChangeRecord.
	 */
	private String command;
	/**
	 * Non-null only while a sync is registered, so finish unregisters it at most once.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Ends a sync that got no parsed reply; its callback is never called.
	 */
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	private AutoSyncManager(Context context) {
		// The application context outlives any caller's activity, so the receiver stays registered
		// for the whole wait.
		this.context = context.getApplicationContext();
		this.handler = new Handler(Looper.getMainLooper());
	}

	/** Called by the Application's onCreate: the manager belongs to that application. */
	public static void init(Context context) {
		instance = new AutoSyncManager(context);
	}

	public static AutoSyncManager getInstance() {
		return instance;
	}

	/** 0 idle, 1 waiting for the carrier's reply. */
	public final int getState() {
		return state;
	}

	/**
	 * Sends command to port when both are given (the caller has sent it itself otherwise), then waits for the
	 * reply SMS (from port, or from any sender when port is null).
	 */
	public final synchronized void startSync(ResultCallback callback, String port, String command) {
		// A request made while a sync is waiting is dropped, and its callback is never called.
		if (state != 0) {
			return;
		}
		this.state = 1;
		this.callback = callback;
		this.port = port;
		this.command = command;
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				onSms(Telephony.Sms.Intents.getMessagesFromIntent(intent));
			}
		};
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// Just below the system's high priority, so this receiver sees the SMS before
		// ordinary-priority receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		context.registerReceiver(receiver, filter);
		// The timeout is armed before sending, so a failed send still ends the wait.
		handler.postDelayed(timeout, REPLY_TIMEOUT);
		if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(command)) {
			SmsManager.getDefault().sendTextMessage(port, null, command, null, null);
		}
	}

	final void onSms(SmsMessage[] messages) {
		if (messages == null || messages.length == 0) {
			return;
		}
		String from = messages[0].getOriginatingAddress();
		// Suffix match: port "10086" accepts a sender shown as "+8610086".
		if (port != null && from != null && !from.endsWith(port)) {
			return;
		}
		StringBuilder body = new StringBuilder();
		// A long reply comes in several parts; joining them in order keeps an amount split across
		// parts readable.
		for (SmsMessage message : messages) {
			body.append(message.getMessageBody());
		}
		HashMap result = parseReply(body.toString());
		// An SMS with no keyed amount leaves the sync waiting for the next one.
		if (result.isEmpty()) {
			return;
		}
		// Copied because finish clears callback; finish runs first, so the callback may start a
		// new sync.
		ResultCallback target = callback;
		ChangeRegistry.add(new ChangeRecord(from, command, result));
		finish();
		target.onResult(result);
	}

	private synchronized void finish() {
		handler.removeCallbacks(timeout);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		callback = null;
		state = 0;
	}

	/**
	 * Reads the carrier's reply: each amount (e.g. "12.5MB") belongs to the nearest keyword before it: 已用/已使用
	 * (used), 剩余/可用 (balance), 总/套餐 (plan total). Values are bytes.
	 */
	static HashMap parseReply(String text) {
		HashMap<String, String> result = new HashMap<String, String>();
		Matcher matcher = AMOUNT.matcher(text);
		while (matcher.find()) {
			// Only text before the amount is searched, and the keyword nearest to it wins. In
			// "已用1.5GB，剩余500MB", 1.5GB has only 已用 before it (GTCYL); for 500MB 剩余 sits at index 8
			// and 已用 at 0, so it is GTCSY.
			String before = text.substring(0, matcher.start());
			int used = Math.max(before.lastIndexOf("已用"), before.lastIndexOf("已使用"));
			int left = Math.max(before.lastIndexOf("剩余"), before.lastIndexOf("可用"));
			int total = Math.max(before.lastIndexOf("总"), before.lastIndexOf("套餐"));
			String key;
			if (used >= 0 && used >= left && used >= total) {
				key = "GTCYL";
			} else if (left >= 0 && left >= total) {
				key = "GTCSY";
			} else if (total >= 0) {
				key = "GTCZL";
			} else {
				continue;
			}
			// The first amount for each key is kept; later ones are ignored.
			if (!result.containsKey(key)) {
				result.put(key, String.valueOf(toBytes(matcher.group(1), matcher.group(2))));
			}
		}
		return result;
	}

	private static long toBytes(String number, String unit) {
		double value = Double.parseDouble(number);
		char u = Character.toUpperCase(unit.charAt(0));
		// Example: "12.5","MB" gives 12.5 × 1048576 = 13107200; any letter other than G or M
		// counts as K.
		double factor = u == 'G' ? 1024.0 * 1024 * 1024 : u == 'M' ? 1024.0 * 1024 : 1024.0;
		return Math.round(value * factor);
	}
}
