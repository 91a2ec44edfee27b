/*
 * Opens a popup menu with one entry, the member list, anchored to title bar button 2 of the file
 * transfer activity. Clicks in that menu are passed to InviteMenuClickListener.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.SelectMenu;
import com.evteria.NetworkAssistant.R;

final class FileTransferMenuListener implements View.OnClickListener {
    final FileTransferActivity activity;

    FileTransferMenuListener(FileTransferActivity paramFileTransferActivity) {
        this.activity = paramFileTransferActivity;
    }

    public final void onClick(View paramView) {
        this.activity.workspaceHelper = new SelectMenu(this.activity, new int[]{R.string.ft_txt_member_list}, new InviteMenuClickListener(this));
        // The menu is kept in workspaceHelper so the item listener can dismiss it. The constant
        // 167 is scaled by screen density, so at density 2.0 it becomes 334.
        this.activity.workspaceHelper.show(this.activity.titleBar.findButtonById(2), (int) (FileTransferActivity.density * 167.0F), 2);
    }
}
