/*
 * Contract through which ad code reports that an ad has closed.
 */
package cn.obtevel.android.ad;

/**
 * 广告回调函数接口。
 */
public interface AdCallback {

	void onClose();
}
