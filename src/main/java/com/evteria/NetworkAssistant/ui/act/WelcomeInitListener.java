/*
 * Welcome screen selection callback that logs an analytics event and starts the init step,
 * whatever choice index it receives.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

final class WelcomeInitListener
        implements WelcomeSelectListener {
    final ActWelcome welcome;

    WelcomeInitListener(ActWelcome actWelcome) {
        welcome = actWelcome;
    }

    @Override
    public final void onSelect(int i) {
        com.flurry.android.FlurryAgent.logEvent("new_welcome_init");
        ActWelcome.startWelcomeInit(welcome);
    }
}
