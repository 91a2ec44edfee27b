/*
 * Click listener that closes the invite code application screen by finishing the activity passed
 * to it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class ApplyCodeCloseListener
        implements android.view.View.OnClickListener {
    final ActApplyCode applyCode;

    ApplyCodeCloseListener(ActApplyCode actApplyCode) {
        applyCode = actApplyCode;
    }

    @Override
    public final void onClick(View view) {
        applyCode.finish();
    }
}
