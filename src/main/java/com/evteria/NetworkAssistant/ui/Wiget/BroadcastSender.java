/*
 * Sends an implicit broadcast that carries only the given action string, with no extras and no
 * target component.
 */
package com.evteria.NetworkAssistant.ui.Wiget;

import android.content.Context;
import android.content.Intent;

public final class BroadcastSender {

    public static void sendAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
