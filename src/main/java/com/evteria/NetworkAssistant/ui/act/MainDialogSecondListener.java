package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * The plan-setup dialog's "set" button opens the first-run settings page (ActMain.openFirstSet).
 */
final class MainDialogSecondListener
    implements android.content.DialogInterface.OnClickListener
{

    MainDialogSecondListener(ActMain actmain)
    {
        activity = actmain;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ActMain.openFirstSet(activity);
    }

    final ActMain activity;
}
