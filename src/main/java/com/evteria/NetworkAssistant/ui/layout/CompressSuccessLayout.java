package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Only reachable from subclasses or this package.
 */
public class CompressSuccessLayout extends LinearLayout {

    protected CompressSuccessLayout(Context context) {
        super(context);
    }
}
