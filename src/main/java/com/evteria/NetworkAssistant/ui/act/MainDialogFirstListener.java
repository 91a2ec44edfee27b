package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * Routes every click on its dialog to ActMain.onDialogFirstChoice, whichever button was pressed.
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
        ActMain.onDialogFirstChoice(activity);
    }

    final ActMain activity;
}
