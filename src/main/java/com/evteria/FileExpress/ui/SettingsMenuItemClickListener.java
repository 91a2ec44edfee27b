/*
 * Handles a tap on a settings menu item. The view with id 0 shows the use tip with false and logs
 * an event. Every tap then dismisses the menu that SettingsMenuClickListener stored in the owner's
 * helpPage.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class SettingsMenuItemClickListener implements View.OnClickListener {
    final SettingsMenuClickListener menuListener;

    SettingsMenuItemClickListener(SettingsMenuClickListener settingsMenuClickListener) {
        this.menuListener = settingsMenuClickListener;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 0:
                menuListener.owner.showUseTip(false);
                com.flurry.android.FlurryAgent.logEvent("Fast_right_help");
                break;
            default:
                break;
        }
        menuListener.owner.helpPage.dismiss();
    }

}
