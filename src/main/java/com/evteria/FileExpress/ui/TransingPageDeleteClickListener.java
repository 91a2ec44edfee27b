/*
 * Handles title-bar clicks on TransingPage. Id 0 leaves the page. Id 2 switches edit mode to the
 * opposite of the adapter's select mode, or shows a toast when there are no records.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.widget.Toast;

final class TransingPageDeleteClickListener implements View.OnClickListener {

	final TransingPage page;
	
	TransingPageDeleteClickListener(TransingPage page){
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case 0:
			page.exitPage();
			break;
		case 2:
			// 统计消息删除事件
			com.flurry.android.FlurryAgent.logEvent("Fast_start_xiaoxi_delete");
			if(page.transItems.size() > 0) {
				page.setEditMode(!page.adapter.isSelectMode());
			} else{
				Toast.makeText(page, "没有可删除的消息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
