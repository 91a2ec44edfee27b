/*
 * Dialog click handler that creates the APN picked from a list and reports the result with a short
 * toast. The clicked index selects an ApnInfo from the list given at construction. On newer
 * platforms it only posts 2001 to the activity's handler, and without a SIM it stops after a
 * toast.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

import java.util.ArrayList;

import unnamed.ApnInfo;

final class ApnCreateListener
        implements DialogInterface.OnClickListener {
    final ActApnTools apnTools;
    private final ArrayList apnList;

    ApnCreateListener(ActApnTools actApnTools, ArrayList arraylist) {
        apnTools = actApnTools;
        apnList = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // From Android 4.0 apps may not write APNs: post 2001 (the warning) and do nothing else.
        if (ActApnTools.isIceCreamSandwichOrLater(apnTools)) {
            apnTools.handler.sendEmptyMessage(2001);
            return;
        }
        TelephonyManager telephonymanager = (TelephonyManager) apnTools.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM no APN is written, and the toast is the only feedback.
        if (telephonymanager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            String resources = apnTools.getResources().getString(R.string.apn_create_nosim);
            Toast.makeText(apnTools, resources, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog passes the clicked position as i, so the list must be in the same order as
        // the dialog's items; position 2 selects the third ApnInfo.
        if (ActApnTools.createApn(apnTools, (ApnInfo) apnList.get(i))) {
            String resources2 = apnTools.getResources().getString(R.string.apn_create_success);
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(apnTools, resources2, 0).show();
        } else {
            String resources4 = apnTools.getResources().getString(R.string.apn_create_failed);
            Toast.makeText(apnTools, resources4, 0).show();
        }
    }

}
