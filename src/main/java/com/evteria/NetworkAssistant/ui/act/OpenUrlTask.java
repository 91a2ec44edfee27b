/*
 * Runnable that hands the update URL from the main activity's updateCallback to ActMain.fetchUrl.
 */
package com.evteria.NetworkAssistant.ui.act;

final class OpenUrlTask
    implements Runnable
{

    OpenUrlTask(UpdateHandler updatehandler)
    {
        controller = updatehandler;
    }

    @Override
    public final void run()
    {
        ActMain.fetchUrl(controller.activity.updateCallback.getUpdateUrl());
    }

    final UpdateHandler controller;
}
