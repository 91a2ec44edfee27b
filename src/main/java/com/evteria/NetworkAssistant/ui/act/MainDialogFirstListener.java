package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * The first-login dialog's button goes on to the plan-setup dialog (ActMain.showPlanSetupDialog).
 */
final class MainDialogFirstListener
    implements android.content.DialogInterface.OnClickListener
{

    MainDialogFirstListener(ActMain actmain)
    {
        activity = actmain;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ActMain.showPlanSetupDialog(activity);
    }

    final ActMain activity;
}
