package com.evteria.NetworkAssistant.ui.act;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListProvider;
import unnamed.AppListSource;
import unnamed.DebugLog;

/**
 * Loads one page of one source off the UI thread.
 */
final class RecommendLoadThread extends Thread
{
    final ActRecommend recommend;
    private final AppListSource channel;
    private final int offset, pageSize;

    RecommendLoadThread(ActRecommend recommend, AppListSource channel, int offset, int pageSize)
    {
        super();
        this.recommend = recommend;
        this.channel = channel;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    public final void run()
    {
        int total = 0;
        try
        {
            // 1002 is posted first so the progress dialog shows while the request runs.
            recommend.messageHandler.sendEmptyMessage(1002);
            recommend.isLoading = true;
            List list = new ArrayList();
            list = AppListProvider.loadAppList(recommend, channel, offset, pageSize);
            // The page is kept only if the user is still on this source.
            if(channel == recommend.sourceType)
            {
                recommend.recommendList.addAll(list);
                total = AppListProvider.getTotal();
                // Once the accumulated count reaches the server total, markLoadFinished is called
                // with true. For example, with a total of 75 and pages of 30, it happens on the third
                // page.
                if(recommend.recommendList.size() >= total)
                    recommend.markLoadFinished(true);
                // 1001 is posted before 1005, so the list is set and isLoading cleared before
                // downloadIcons runs.
                recommend.messageHandler.sendEmptyMessage(1001);
                recommend.messageHandler.sendEmptyMessage(1005);
            }
        }
        catch(Exception e)
        {
            DebugLog.log(e.getMessage());
            recommend.isLoading = false;
            // On error, 1004 dismisses the dialog and shows a failure toast.
            recommend.messageHandler.sendEmptyMessage(1004);
            return;
        }
    }
}
