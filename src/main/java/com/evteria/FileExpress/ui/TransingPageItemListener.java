/*
 * Handles per-row actions in the TransingPage list; it is reached through the query handler that
 * built the adapter, and rows are found by adapter position. The OK action accepts an incoming
 * file. The cancel action refuses a receive or a send and stores the new status. A row click
 * toggles selection in select mode, or otherwise opens TransFileListPage for that message.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.NetworkAssistant.R;

import unnamed.EventData;
import unnamed.TransActionListener;

final class TransingPageItemListener implements TransActionListener {

	final TransingPageQueryHandler owner;
	TransingPageItemListener(TransingPageQueryHandler owner){
		this.owner = owner;
	}
	
	// 接收文件
	@Override
	public final void onOkClick(int position) {
		EventData e = (EventData) owner.page.adapter.getItem(position);
		switch (e.type) {
		case 0:
		case 1:
			// Only types 0 and 1 with status 1 are accepted. Acceptance needs mounted external
			// storage; without it a dialog is shown instead.
			switch (e.status) {
			case 1:
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					new AlertDialog.Builder(owner.page).setTitle(R.string.ft_no_sdcard)
							.setPositiveButton(android.R.string.ok, null).show();
				} else {
					IpMsgEngine.GetHandle().accept_receive_file(e.msgId, "/sdcard/快传收件箱");
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	// 取消或者忽略文件
	@Override
	public final void onCancelClick(int position) {
		EventData e = (EventData) owner.page.adapter.getItem(position);
		switch (e.type) {
		case 0:
		case 1:
			// Statuses 1 and 2 are refused as receives and stored as status 3. Statuses 6 and 7
			// are refused as sends and stored as status 8, even when the refusal returns a
			// negative result. Both cases mark the record read.
			switch (e.status) {
			case 1:
			case 2:
				IpMsgEngine.GetHandle().refuse_receive_file(e.msgId);
				EventProvider.updateProgress(owner.page, e.msgId,
						3, e.totalSize, e.transferredSize);
				EventProvider.markReadByMsgId(owner.page, e.msgId, 1);
				break;
			case 6:
			case 7:
				int result = IpMsgEngine.GetHandle().refuse_send_file(e.msgId);
				if (result < 0) {
					Toast.makeText(owner.page, "拒绝发送文件失败", Toast.LENGTH_SHORT).show();
				}
				EventProvider.updateProgress(owner.page, e.msgId,
						8, e.totalSize, e.transferredSize);
				EventProvider.markReadByMsgId(owner.page, e.msgId, 1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	// 点击了item，选择模式下切换选中，否则进入文件列表
	@Override
	public final void onItemClick(int position) {
		EventData e = (EventData) owner.page.adapter.getItem(position);
		if (owner.page.adapter.isSelectMode()) {
			// Rows in status 7 or 2 cannot be selected. Other rows toggle in selectedItems, and
			// the shown selected count is refreshed.
			if (7 != e.status
					&& 2 != e.status){
				// 选择多个文件
				if (owner.page.selectedItems.contains(e)) {
					owner.page.selectedItems.remove(e);
				} else {
					owner.page.selectedItems.add(e);
				}
				owner.page.adapter.notifyDataSetChanged();
				owner.page.editTitleBar.setSelectedCount("" + owner.page.selectedItems.size());
			}
		} else {
			Intent intent = new Intent(owner.page, TransFileListPage.class);
			intent.putExtra("id",e.msgId);
			owner.page.startActivityForResult(intent,1);
			EventProvider.markReadByMsgId(owner.page, e.msgId, 1);
		}
		
	}
}
