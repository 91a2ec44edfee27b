/*
 * Click listener that opens the firewall screen and then finishes the app details screen, so going
 * back does not return to the details.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.view.View;

final class OpenFirewallListener
        implements android.view.View.OnClickListener {
    final ActApplicationDetails details;

    OpenFirewallListener(ActApplicationDetails actApplicationDetails) {
        details = actApplicationDetails;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(details, ActFireWall.class);
        details.startActivity(intent);
        details.finish();
    }
}
