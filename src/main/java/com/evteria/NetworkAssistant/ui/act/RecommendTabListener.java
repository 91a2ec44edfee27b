/*
 * Switches ActRecommend between its three app sources. A new tab index updates the tab bar, clears
 * the list and starts the first page load for that source, logging one Flurry event per tab.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.control.item.OnTabSelectedListener;

import unnamed.AppListSource;

final class RecommendTabListener implements OnTabSelectedListener
{
    final ActRecommend recommend;

    RecommendTabListener(ActRecommend recommend)
    {
        this.recommend = recommend;
    }

    @Override
    public final void onTabSelected(int index)
    {
        // Re-selecting the current tab does nothing, so the loaded list is kept.
        if(recommend.currentTab == index)
            return;
        recommend.currentTab = index;
        recommend.tabBar.selectTab(index);
        recommend.resetList();
        // An index outside 1 to 3 still selects the tab and clears the list but loads nothing.
        switch(index)
        {
          case 1:
            com.flurry.android.FlurryAgent.logEvent("recmd_one");
            recommend.sourceType = AppListSource.appchina;
            recommend.loadRecommendPage(recommend.sourceType, 30, recommend.pageIndex);
            break;
          case 2:
            com.flurry.android.FlurryAgent.logEvent("recmd_two");
            recommend.sourceType = AppListSource.gfan;
            recommend.loadRecommendPage(recommend.sourceType, 30, recommend.pageIndex);
            break;
          case 3:
            com.flurry.android.FlurryAgent.logEvent("recmd_three");
            recommend.sourceType = AppListSource.wali;
            recommend.loadRecommendPage(recommend.sourceType, 30, recommend.pageIndex);
            // Only tab 3 also loads the banner list.
            recommend.startRefreshThread();
            break;
        }
    }
}
