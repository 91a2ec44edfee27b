package com.evteria.NetworkAssistant.ui.layout;

import android.widget.LinearLayout;

/**
 * Only reachable from subclasses or this package, and it passes a null Context to LinearLayout.
 */
public class FirstGuideLayout extends LinearLayout {

    protected FirstGuideLayout() {
        super(null);
    }
}
