/*
 * Dialog button listener that opens an app update, either through an installed app market or
 * through the update URL, using data from the activity's updateCallback. In market mode it sorts
 * the market list and uses the first entry whose market app is installed. The Intent is built from
 * that entry's params and activePath. In market mode with none of the four market packages
 * installed, or with no matching entry, the click opens nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.MarketInfo;

final class MarketClickListener
    implements android.content.DialogInterface.OnClickListener
{

    MarketClickListener(UpdateHandler updatehandler)
    {
        controller = updatehandler;
    }

    // Mode "2": open the update in an installed app market; any other mode opens the download URL directly.
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if("2".equals(controller.activity.updateCallback.getUpdateMode()) && (controller.activity.isPackageInstalled("com.hiapk.marketpho") || controller.activity.isPackageInstalled("com.yingyonghui.market") || controller.activity.isPackageInstalled("com.mappn.gfan") || controller.activity.isPackageInstalled("com.android.vending")))
        {
            ArrayList arraylist = controller.activity.updateCallback.getMarketList();
            // Sorting uses MarketInfo's natural order, so that order decides which installed
            // market wins when several match.
            Collections.sort(arraylist);
            Intent intent = new Intent("android.intent.action.VIEW");
            // The loop returns at the first entry whose market name matches an installed package.
            int j = 0;
            do
            {
                if(j >= arraylist.size())
                    break;
                if("hiapk".equals(((MarketInfo)arraylist.get(j)).market) && controller.activity.isPackageInstalled("com.hiapk.marketpho"))
                {
                    // hiapk needs only a data URI; the other markets also name the target
                    // activity.
                    intent.setData(Uri.parse(((MarketInfo)arraylist.get(j)).params));
                    controller.activity.startActivity(intent);
                    return;
                }
                if("yingyonghui".equals(((MarketInfo)arraylist.get(j)).market) && controller.activity.isPackageInstalled("com.yingyonghui.market"))
                {
                    intent.setData(Uri.parse(((MarketInfo)arraylist.get(j)).params));
                    // activePath must hold package=class: the part before '=' is the package and
                    // the part after it the activity class.
                    intent.setClassName(((MarketInfo)arraylist.get(j)).activePath.split("=")[0], ((MarketInfo)arraylist.get(j)).activePath.split("=")[1]);
                    controller.activity.startActivity(intent);
                    return;
                }
                if("gfan".equals(((MarketInfo)arraylist.get(j)).market) && controller.activity.isPackageInstalled("com.mappn.gfan"))
                {
                    // For gfan, params is a single key=value pair sent as a string extra instead
                    // of a data URI.
                    intent.putExtra(((MarketInfo)arraylist.get(j)).params.split("=")[0], ((MarketInfo)arraylist.get(j)).params.split("=")[1]);
                    intent.setClassName(((MarketInfo)arraylist.get(j)).activePath.split("=")[0], ((MarketInfo)arraylist.get(j)).activePath.split("=")[1]);
                    controller.activity.startActivity(intent);
                    return;
                }
                if("market".equals(((MarketInfo)arraylist.get(j)).market) && controller.activity.isPackageInstalled("com.android.vending"))
                {
                    intent.setData(Uri.parse(((MarketInfo)arraylist.get(j)).params));
                    intent.setClassName(((MarketInfo)arraylist.get(j)).activePath.split("=")[0], ((MarketInfo)arraylist.get(j)).activePath.split("=")[1]);
                    controller.activity.startActivity(intent);
                    return;
                }
                j++;
            } while(true);
        } else
        if(!"2".equals(controller.activity.updateCallback.getUpdateMode()))
        {
            // Outside market mode the update URL is opened with a plain VIEW intent.
            controller.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(controller.activity.updateCallback.getUpdateUrl())));
            return;
        }
    }

    final UpdateHandler controller;
}
