/*
 * Handles the delete menu's confirm click. A view with id 0 deletes every selected event by its
 * message id and leaves edit mode. Any click then dismisses the menu.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.provider.EventProvider;

import java.util.List;

import unnamed.EventData;

final class TransingPageConfirmClickListener implements View.OnClickListener {

	final TransingPageMenuClickListener owner;
	
	TransingPageConfirmClickListener(TransingPageMenuClickListener owner) {
		this.owner = owner;
	}

	// 删除选定记录
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case 0:
			// 进行列表删除
			for (EventData item : (List<EventData>) owner.page.selectedItems) {
				EventProvider.deleteByMsgId(owner.page, item.msgId);
			}
			owner.page.setEditMode(false);
			break;
		default:
			break;
		}
		// 消除菜单
		owner.page.actionMenu.dismiss();
	}

}
