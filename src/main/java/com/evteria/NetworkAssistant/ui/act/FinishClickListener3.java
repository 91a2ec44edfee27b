/*
 * Click listener that closes ActNetSwitch by calling finish, whatever view was clicked.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener
{
    final ActNetSwitch activity;

    FinishClickListener3(ActNetSwitch activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
