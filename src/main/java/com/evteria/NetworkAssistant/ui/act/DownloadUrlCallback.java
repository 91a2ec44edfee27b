package com.evteria.NetworkAssistant.ui.act;

import java.util.List;

import unnamed.DownloadCallback;

/**
 * Called once the APK URL and name are known for the given list.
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
    public final void onFilesResolved(String apkUrl, String apkName)
    {
        ActRecommend.access$600(recommend, list, apkUrl, apkName);
        // With showProgress set it posts 3001, which the handler ignores. Otherwise it posts 1001,
        // which dismisses the dialog and reloads the list.
        if(showProgress)
            recommend.messageHandler.sendEmptyMessage(3001);
        else
            recommend.messageHandler.sendEmptyMessage(1001);
    }
}
