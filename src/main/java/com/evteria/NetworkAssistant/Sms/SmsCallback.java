package com.evteria.NetworkAssistant.Sms;

/**
 * Told how sending an SMS through QSMSSender ended: 1 sent, 2 failed.
 */
public interface SmsCallback {
	void onResult(byte result);
}
