/*
 * Loads the next recommend page when the list comes to rest showing its last row, unless the end
 * has been reached or a load is running.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.widget.AbsListView;

final class RecommendScrollListener implements AbsListView.OnScrollListener
{
    final ActRecommend recommend;

    RecommendScrollListener(ActRecommend recommend)
    {
        this.recommend = recommend;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if(scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !recommend.loadFinished && !recommend.isLoading)
        {
            // pageIndex moves by 30 before the call, so starting from 0 the first such scroll
            // requests index 30.
            recommend.pageIndex += 30;
            recommend.loadRecommendPage(recommend.sourceType, 30, recommend.pageIndex);
        }
    }
}
