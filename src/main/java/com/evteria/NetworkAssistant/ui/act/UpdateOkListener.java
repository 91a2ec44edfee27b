/*
 * Opens the update download when the update dialog is confirmed. With a market list, it sorts the
 * entries and opens the first one whose store is installed, building the intent from params and
 * activePath. If none matches, it opens downloadPath as a plain view intent. Without a list it
 * tries downloadPath in the stock browser and falls back to any viewer. Every path ends by
 * finishing the update activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

import unnamed.MarketInfo;

final class UpdateOkListener
        implements DialogInterface.OnClickListener {
    final ZActNewUpdate updateActivity;

    UpdateOkListener(ZActNewUpdate zActNewUpdate) {
        updateActivity = zActNewUpdate;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean flag = true;
        if (updateActivity.entries != null) {
            // Sorting uses MarketInfo's natural order, so the earliest entry whose store is
            // installed wins.
            Collections.sort(updateActivity.entries);
            Intent intent = new Intent("android.intent.action.VIEW");
            int j = 0;
            do {
                if (j >= updateActivity.entries.size()) {
                    break;
                }
                // Each market name is tied to one package, and an entry is skipped when its name
                // is unknown or that package is missing. The hiapk, yingyonghui and market entries
                // use params as the data URI, while gfan splits params on = into an extra's key
                // and value.
                if (!"hiapk".equals(((MarketInfo) updateActivity.entries.get(j)).market) || !updateActivity.isPackageInstalled("com.hiapk.marketpho")) {
                    if (!"yingyonghui".equals(((MarketInfo) updateActivity.entries.get(j)).market) || !updateActivity.isPackageInstalled("com.yingyonghui.market")) {
                        if (!"gfan".equals(((MarketInfo) updateActivity.entries.get(j)).market) || !updateActivity.isPackageInstalled("com.mappn.gfan")) {
                            if (!"market".equals(((MarketInfo) updateActivity.entries.get(j)).market) || !updateActivity.isPackageInstalled("com.android.vending")) {
                                j++;
                                continue;
                            }
                            intent.setData(Uri.parse(((MarketInfo) updateActivity.entries.get(j)).params));
                            // activePath must read package=class, for example p=p.Main gives
                            // package p and class p.Main; a path without = throws
                            // ArrayIndexOutOfBoundsException.
                            intent.setClassName(((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[0], ((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[1]);
                            updateActivity.startActivity(intent);
                            flag = false;
                            break;
                        }
                        intent.putExtra(((MarketInfo) updateActivity.entries.get(j)).params.split("=")[0], ((MarketInfo) updateActivity.entries.get(j)).params.split("=")[1]);
                        intent.setClassName(((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[0], ((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[1]);
                        updateActivity.startActivity(intent);
                        flag = false;
                        break;
                    }
                    intent.setData(Uri.parse(((MarketInfo) updateActivity.entries.get(j)).params));
                    intent.setClassName(((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[0], ((MarketInfo) updateActivity.entries.get(j)).activePath.split("=")[1]);
                    updateActivity.startActivity(intent);
                    flag = false;
                    break;
                }
                // The market entry sets no class name, so the system resolves the view intent on
                // its own.
                intent.setData(Uri.parse(((MarketInfo) updateActivity.entries.get(j)).params));
                updateActivity.startActivity(intent);
                flag = false;
                break;
            } while (true);
            // flag is still true only when no entry matched an installed store.
            if (flag) {
                Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(updateActivity.downloadPath));
                updateActivity.startActivity(intent1);
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updateActivity.downloadPath));
            try {
                // Naming the stock browser's class throws when it is absent; the catch retries
                // without a class so any viewer can open the link.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                updateActivity.startActivity(intent);
                updateActivity.finish();
            } catch (Exception exception) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(updateActivity.downloadPath));
                updateActivity.startActivity(intent2);
                updateActivity.finish();
            }
        }
        updateActivity.finish();
    }
}
