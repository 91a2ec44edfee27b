/*
 * On click, logs an analytics event and shows a one-item SelectMenu anchored to the title bar's
 * button 1. The menu is kept in the owner's helpPage, so SettingsMenuItemClickListener can dismiss
 * it after an item is chosen.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.SelectMenu;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

final class SettingsMenuClickListener implements View.OnClickListener {

    final FileTransLoginPage owner;

    /**
     * 顶部菜单
     */
    private final TitleBar titleBar;

    SettingsMenuClickListener(final FileTransLoginPage fileTransLoginPage, final TitleBar titleBar) {
        this.owner = fileTransLoginPage;
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v) {
        com.flurry.android.FlurryAgent.logEvent("Fast_right");
        final int[] items = {
            R.string.net_setting_title2
        };
        // Each click builds a new menu, replacing the one in helpPage.
        owner.helpPage = new SelectMenu(owner, items, new SettingsMenuItemClickListener(this));
        // The menu width is 167 density units; for example, density 1.5 gives 250 pixels after the
        // cast truncates 250.5.
        owner.helpPage.show(titleBar.findButtonById(1), (int) (167 * FileTransLoginPage.density), 2);
    }

}
