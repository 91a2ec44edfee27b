/*
 * Callback interface that is handed a RequestTask to process its response.
 */
package cn.obtevel.android.ad;

import unnamed.RequestTask;

public interface ResponseCallback {
	public void onResponse(RequestTask task);
}
