package com.evteria.NetworkAssistant.ui.act;

import java.util.List;

import unnamed.DownloadCallback;

/**
 * Called once an icon of the given list is on disk: the list's apps with that icon URL show it.
 */
final class DownloadUrlCallback implements DownloadCallback
{
    final ActRecommend recommend;
    private final List list;
    private final boolean showProgress;

    DownloadUrlCallback(ActRecommend recommend, List list, boolean showProgress)
    {
        this.recommend = recommend;
        this.list = list;
        this.showProgress = showProgress;
    }

    @Override
    public final void onDownloaded(String iconUrl, String iconPath)
    {
        recommend.updateIconPath(list, iconUrl, iconPath);
        // With showProgress set it posts 3001, which the handler ignores. Otherwise it posts 1001,
        // which dismisses the dialog and reloads the list.
        if(showProgress)
            recommend.messageHandler.sendEmptyMessage(3001);
        else
            recommend.messageHandler.sendEmptyMessage(1001);
    }
}
