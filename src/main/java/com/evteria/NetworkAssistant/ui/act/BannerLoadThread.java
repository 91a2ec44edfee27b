/*
 * Background thread that loads the banner app list into ActRecommend.cachedList and posts 3002, on
 * which RecommendHandler downloads those icons; an empty list posts nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListProvider;
import unnamed.AppListSource;
import unnamed.DebugLog;

final class BannerLoadThread extends Thread
{
    final ActRecommend recommend;

    BannerLoadThread(ActRecommend recommend)
    {
        super();
        this.recommend = recommend;
    }

    @Override
    public final void run()
    {
        try
        {
            List list = new ArrayList();
            recommend.cachedList = AppListProvider.loadAppList(recommend, AppListSource.banner, 0, 0);
            if(recommend.cachedList.size() > 0)
                recommend.messageHandler.sendEmptyMessage(3002);
        }
        catch(Exception e)
        {
            // A failed load is only logged; no message is posted, so no dialog or toast follows.
            DebugLog.log("---load banner error---");
            return;
        }
    }
}
