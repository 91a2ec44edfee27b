package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class NetQuestionHelpListener implements View.OnClickListener {
    final NetQuestionAndAnswerLayout layout;

    NetQuestionHelpListener(NetQuestionAndAnswerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Reports the fixed index 100 instead of a row position.
        layout.listener.onItemClick(100, view);
    }
}
