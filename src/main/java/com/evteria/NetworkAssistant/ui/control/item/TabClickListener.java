/*
 * Click handler for one MainTabBar tab that selects its stored index on the bar and then passes
 * the index to the bar's listener.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.view.View;

final class TabClickListener
    implements View.OnClickListener
{
    final MainTabBar tabBar;
    private final int tabIndex;

    TabClickListener(MainTabBar paramTabBar, int paramInt)
    {
        this.tabBar = paramTabBar;
        this.tabIndex = paramInt;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Checks the clicked view's own selected flag, so clicking the current tab does nothing.
        if (!paramView.isSelected())
        {
            this.tabBar.selectTab(this.tabIndex);
            this.tabBar.listener.onIndexSelected(this.tabIndex);
        }
    }
}
