/*
 * Click listener that closes the APN tools screen by finishing the activity it was built with.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class ApnCloseListener
        implements android.view.View.OnClickListener {
    final ActApnTools apnTools;

    ApnCloseListener(ActApnTools actApnTools) {
        apnTools = actApnTools;
    }

    @Override
    public final void onClick(View view) {
        apnTools.finish();
    }

}
