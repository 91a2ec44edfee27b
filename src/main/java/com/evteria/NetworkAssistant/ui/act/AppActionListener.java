/*
 * Handles the action list on the app details screen. Choice 1 stops the shown package, disables
 * the kill option and posts a finished text. Choice 2 opens the app's settings and choice 3 shows
 * the free-flow dialog; 0 and any other value do nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Message;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

final class AppActionListener
        implements WelcomeSelectListener {
    final ActApplicationDetails details;

    AppActionListener(ActApplicationDetails details) {
        this.details = details;
    }

    @Override
    public final void onSelect(int i) {
        switch (i) {
            case 0:
            default:
                return;

            case 1:
                details.activityManager.restartPackage(details.appInfo.packageName);
                details.layout.setKillEnabled(false);
                // The text is delivered through bridge as a 1001 message rather than shown here
                // directly.
                Message message3 = new Message();
                message3.obj = details.getResources().getString(R.string.appdetail_close_finished);
                message3.what = 1001;
                details.bridge.sendMessage(message3);
                return;

            case 2:
                ActApplicationDetails.openAppSettings(details, details.appInfo.packageName);
                return;

            case 3:
                ActApplicationDetails.showFreeFlowDialog(details);
                return;
        }
    }
}
