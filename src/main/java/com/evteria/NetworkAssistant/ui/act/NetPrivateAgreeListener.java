/*
 * Click listener that logs a shrink_xieyi Flurry event with the value 0 and then finishes the
 * ActNetPrivate activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import java.util.HashMap;

final class NetPrivateAgreeListener
    implements android.view.View.OnClickListener
{

    NetPrivateAgreeListener(ActNetPrivate actnetprivate)
    {
        activity = actnetprivate;
    }

    @Override
    public final void onClick(View view)
    {
        HashMap hashmap = new HashMap();
        hashmap.put("shrink_xieyi", "0");
        com.flurry.android.FlurryAgent.logEvent("shrink_xieyi", hashmap);
        activity.finish();
    }

    final ActNetPrivate activity;
}
