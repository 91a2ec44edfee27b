package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * Routes every click on its dialog to ActMain.onDialogSecondChoice, whichever button was pressed.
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
        ActMain.onDialogSecondChoice(activity);
    }

    final ActMain activity;
}
