package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Only reachable from subclasses or this package.
 */
public class FirstGuideLayout extends LinearLayout {

    protected FirstGuideLayout(Context context) {
        super(context);
    }
}
