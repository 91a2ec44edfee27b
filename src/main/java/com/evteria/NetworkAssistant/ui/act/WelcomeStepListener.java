/*
 * Page listener for the welcome pager that moves the dot bar to the selected page. Each arrival at
 * page 3 adds one to pressCount, and finishToFirstSet runs on any arrival that brings it to 2 or
 * more.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.PageSelectListener;

final class WelcomeStepListener
        implements PageSelectListener {
    final ActWelcome_ welcome;

    WelcomeStepListener(ActWelcome_ actWelcome_) {
        welcome = actWelcome_;
    }

    @Override
    public final void onPageSelect(int i) {
        welcome.pointBar.select(i);
        if (i == 3) {
            ActWelcome_ actWelcome_ = welcome;
            actWelcome_.pressCount = 1 + actWelcome_.pressCount;
            if (welcome.pressCount >= 2) {
                welcome.finishToFirstSet();
            }
        }
    }
}
