/*
 * Runnable that restores the carrier APN list through ApnManager2.importLegacyApns and reports the
 * outcome as text in a 1001 message on the activity's helper handler. It checks for a SIM first
 * and returns early without one, so ApnManager2 is only created when a SIM is present. It reaches
 * the activity through the listener that started it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.R;

import unnamed.ApnManager2;

final class ApnResetTask
        implements Runnable {

    @Override
	public final void run() {
        TelephonyManager telephonymanager = (TelephonyManager) listener.apnTools.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonymanager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            Resources resources = listener.apnTools.getResources();
            Message message = listener.apnTools.helper.obtainMessage(1001, resources.getString(R.string.apn_reset_nosim));
            listener.apnTools.helper.sendMessage(message);
            return;
        }
        // ApnManager2 is given the application context here rather than the activity itself.
        ApnManager2 apnmanager2 = new ApnManager2(listener.apnTools.getApplicationContext());
        if (apnmanager2.importLegacyApns()) {
            Resources resources1 = listener.apnTools.getResources();
            Message message1 = listener.apnTools.helper.obtainMessage(1001, resources1.getString(R.string.apn_reset_success));
            listener.apnTools.helper.sendMessage(message1);
        } else {
            Resources resources2 = listener.apnTools.getResources();
            Message message2 = listener.apnTools.helper.obtainMessage(1001, resources2.getString(R.string.apn_reset_failed));
            listener.apnTools.helper.sendMessage(message2);
        }
        // close runs after either outcome of the import; the no-SIM return happens before any
        // ApnManager2 exists.
        apnmanager2.close();
    }

    final ApnResetListener listener;

    ApnResetTask(ApnResetListener resetListener) {
        listener = resetListener;
    }
}
