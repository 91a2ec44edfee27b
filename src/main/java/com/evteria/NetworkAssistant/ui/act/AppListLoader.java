/*
 * Collects every app from the IconCache as an InstalledSoft holding its package name and label,
 * and reports the list to a server. The list, the main activity and its preferences are sent
 * through a MessageSender as a SoftwareUploadRequest. Any EmptyAckTask reply is then processed.
 * The activity is reached through the UpdateHandler.
 */
package com.evteria.NetworkAssistant.ui.act;

import java.util.ArrayList;

import unnamed.AppEntry;
import unnamed.CosServer;
import unnamed.EmptyAckTask;
import unnamed.IconCache;
import unnamed.InstalledSoft;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.SoftwareUploadRequest;

final class AppListLoader
    implements Runnable
{

    AppListLoader(UpdateHandler updatehandler)
    {
        controller = updatehandler;
    }

    @Override
    public final void run()
    {
        AppEntry aappentry[] = IconCache.getInstance().getApps();
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < aappentry.length; i++)
        {
            InstalledSoft installedsoft = new InstalledSoft();
            installedsoft.packageName = aappentry[i].getPackageName();
            installedsoft.label = aappentry[i].getLabel();
            // add(i, ...) appends, since i equals the list's current size on every pass.
            arraylist.add(i, installedsoft);
        }

        ActMain main = controller.activity;
        PreferenceStore preferencestore = controller.activity.preferences;
        SoftwareUploadRequest softwareuploadrequest = new SoftwareUploadRequest(main, preferencestore, arraylist);
        EmptyAckTask emptyacktask = (EmptyAckTask)(new MessageSender(main, null, new CosServer())).send(softwareuploadrequest, EmptyAckTask.class);
        // A null reply is skipped; any non-null EmptyAckTask is processed whatever its status.
        if(emptyacktask != null && emptyacktask.getStatus() != 1)
            emptyacktask.process();
        else
        if(emptyacktask != null)
            emptyacktask.process();
    }

    final UpdateHandler controller;
}
