/*
 * Applies the select-all menu choice. It clears the selection and, when allSelected is set, adds
 * every record not in status 7 or 2. It then refreshes the list, closes the menu and flips
 * allSelected.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import java.util.List;

import unnamed.EventData;

final class TransingPageSelectAllListener implements View.OnClickListener {

	final TransingPageMenuClickListener owner;
	
	TransingPageSelectAllListener(TransingPageMenuClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.page.selectedItems.clear();
		// 全选状态
		if (owner.page.allSelected) {
			for(EventData bean : (List<EventData>) owner.page.transItems){
				// 正在接收或发送的记录不选中
				if(7 != bean.status
						&& 2 != bean.status) {
					owner.page.selectedItems.add(bean);	
				}
			}
		}
		// 请求刷新界面
		owner.page.adapter.notifyDataSetChanged();

		owner.page.editActionMenu.dismiss();
		// Flipped last, so the next click takes the opposite branch.
		owner.page.allSelected = !owner.page.allSelected;
	}

}
