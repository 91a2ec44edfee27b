package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

/**
 * Forwards a click to the layout's itemClickListener. The position is fixed when the listener is
 * built, one listener per row.
 */
final class NetQuestionClickListener implements View.OnClickListener {
    final NetQuestionAndAnswerLayout layout;
    private final int position;

    NetQuestionClickListener(NetQuestionAndAnswerLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener clickListener = layout.listener;
        int index = this.position;
        clickListener.onItemClick(index, view);
    }
}
