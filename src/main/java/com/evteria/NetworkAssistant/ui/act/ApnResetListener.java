/*
 * Selection callback that, for choice 1, logs an analytics event and starts an ApnResetTask on a
 * new thread; choice 0 and every other value do nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

final class ApnResetListener
        implements WelcomeSelectListener {
    final ActApnTools apnTools;

    ApnResetListener(ActApnTools pActApnTools) {
        apnTools = pActApnTools;
    }

    @Override
    public final void onSelect(int i) {
        switch (i) {
            default:
            case 0:
                return;
            case 1:
                com.flurry.android.FlurryAgent.logEvent("speed_jrd_Reset");
                new Thread(new ApnResetTask(this)).start();
                return;
        }
    }
}
