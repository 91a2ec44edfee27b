/*
 * Starts or stops the IP message service on request. Message 4115 opens it, and if the open
 * returns -1000 it closes the service and tries once more. Message 4116 closes it and marks all
 * users offline.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.provider.UserDao;

final class IpMsgHandler extends Handler {

	final TransferManager page;
	
	IpMsgHandler(TransferManager page){
		this.page=page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// IP消息服务开启
		case 4115:
			int ret = IpMsgEngine.GetHandle().open_ipmsg();
			if (-1000 == ret) {
				IpMsgEngine.GetHandle().close_ipmsg();
				ret = IpMsgEngine.GetHandle().open_ipmsg();
			}
			// On success the page gets state 1 when autoRefresh is set, otherwise 2. Any other
			// return code is shown in a toast.
			if (ret == 0) {
				if (page.autoRefresh) {
					TransferManager.access$100(page, -1,
							1, null);
				} else {
					TransferManager.access$100(page, -1,
							2, null);
				}
			} else {
				page.showToast("开启服务失败 error:" + ret);
			}
			break;
		// IP消息服务关闭
		case 4116:
			IpMsgEngine.GetHandle().close_ipmsg();
			UserDao.markAllOffline(page.getCurrentContext());
			break;
		default:
			break;
		}
	}

}
