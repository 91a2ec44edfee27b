/*
 * Closes the settings activity when clicked. The clicked view is ignored, so any view can use this
 * listener.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

    final ActGPRSSetting setting;

    FinishClickListener2(ActGPRSSetting paramActGPRSSetting) {
        setting = paramActGPRSSetting;
    }

    @Override
    public void onClick(View v) {
        setting.finish();
    }
}
