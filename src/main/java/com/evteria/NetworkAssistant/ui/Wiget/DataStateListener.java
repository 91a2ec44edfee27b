/*
 * Watches mobile data connection changes and asks the widget's handler to redraw the mobile-data
 * icon.
 */
package com.evteria.NetworkAssistant.ui.Wiget;

import android.telephony.PhoneStateListener;

import com.evteria.NetworkAssistant.WaliApplication;

final class DataStateListener extends PhoneStateListener {
    final WigetTriffic widget;

    DataStateListener(WigetTriffic pref) {
        widget = pref;
    }

    @Override
    public final void onDataConnectionStateChanged(int state) {
        if (null != WaliApplication.getInstance())

    {
        // Dropping any queued refresh before posting a new one 2000 ms later collapses a burst of
        // state changes into a single refresh.
        widget.handler.removeMessages(1001);
        widget.handler.sendEmptyMessageDelayed(1001, 2000);
    }
}
}
