/*
 * Builds a raw SMS-DELIVER pdu and broadcasts it as SMS_RECEIVED in 3gpp format, then idles the
 * main looper so the app's receivers have run before deliver returns.
 */
package com.evteria.NetworkAssistant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** Delivers a carrier's reply SMS to the device, as the radio would: SMS_RECEIVED with a 3GPP pdu. */
public final class CarrierSms {
	private CarrierSms() {
	}

	public static void deliver(Context context, String from, String body) {
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] {pdu(from, body)});
		intent.putExtra("format", "3gpp");
		context.sendBroadcast(intent);
		// Runs the receivers posted by the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SMS-DELIVER, no SMSC, UCS-2 body (at most 70 characters). */
	static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		// The address length is the count of digits, not bytes: "10086" writes 5.
		out.write(from.length());
		out.write(0x81);
		// Digits go in swapped pairs, and an odd count is padded with F. "10086" becomes "10086F"
		// and is written as 0x01, 0x80, 0xF6. Any character other than a hex digit, such as '+',
		// makes parseInt throw.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00);
		out.write(0x08);
		byte[] time = {0x52, 0x10, 0x71, 0x21, 0x43, 0x00, 0x00};
		out.write(time, 0, time.length);
		byte[] text = body.getBytes(Charset.forName("UTF-16BE"));
		// One length byte counts the UTF-16BE bytes, two per character. 70 characters give 140,
		// which fits the byte.
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}
}
