/*
 * Handles edit-title-bar clicks on TransingPage. Id 1 leaves edit mode when the edit bar is
 * showing, id 2 opens the delete confirmation menu, and id 3 opens the select-all menu.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.ActionMenu;

/**
 * 选择也客户端操作或者点击关闭按钮，关闭选择界面
 * 点击menu显示pop窗口
 */
final class TransingPageMenuClickListener implements View.OnClickListener {

	final TransingPage page;
	
	TransingPageMenuClickListener(TransingPage page){
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
		// 关闭编辑状态，变成正常状态,如果不为编辑状态，关闭操作
		case 1:
			if(page.editTitleBar.getVisibility()==View.VISIBLE) {
				page.setEditMode(false);
			}
			break;
			// 删除，接受选定
		case 2:
			page.actionMenu = new ActionMenu(page,
					0, new TransingPageConfirmClickListener(this));
			page.actionMenu.show(page.editTitleBar.getDeleteView(), 0, 2);
			break;
			// 选择或者全不选
		case 3:
			// 记录上一个状态
			int _m_index = page.allSelected ? 1 : 2;
			page.editActionMenu = new ActionMenu(page, _m_index,
					new TransingPageSelectAllListener(this));
			page.editActionMenu.show(page.editTitleBar.getSelectView(),
					(int) (167 * TransingPage.density), 2);
			break;
		default:
			break;
		}
	}

}
