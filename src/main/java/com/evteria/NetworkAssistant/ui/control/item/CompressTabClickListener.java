/*
 * Click handler for one tab of a CompressRatioTab: clicking a tab that is not selected makes the
 * bar select that tab's index and then reports the index to the callback.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.view.View;

final class CompressTabClickListener
    implements View.OnClickListener
{
    final CompressRatioTab tabBar;
    private final CompressRatioTab.Tab tab;
    private final int index;
    private final OnTabSelectedListener callback;

    CompressTabClickListener(CompressRatioTab paramTabBar, CompressRatioTab.Tab paramTab, int paramInt, OnTabSelectedListener paramListener)
    {
        this.tabBar = paramTabBar;
        this.tab = paramTab;
        this.index = paramInt;
        this.callback = paramListener;
    }

    @Override
    public final void onClick(View paramView)
    {
        // A click on the tab that is already selected is ignored, so the callback fires only on a
        // change.
        if (!this.tab.selected)
        {
            this.tabBar.selectTab(this.index);
            this.callback.onTabSelected(this.index);
        }
    }
}
