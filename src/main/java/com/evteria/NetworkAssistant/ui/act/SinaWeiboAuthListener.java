package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;

import unnamed.AuthListener;

/**
 * Sign-in result for the share screen: keeps the binding, then shares as the share button does
 * with a valid sign-in.
 */
final class SinaWeiboAuthListener implements AuthListener {
	final ActSinaWeiboShare share;

	SinaWeiboAuthListener(ActSinaWeiboShare share) {
		this.share = share;
	}

	@Override
	public final void onComplete(Bundle values) {
		WeiboAuthListener.saveBinding(values);
		new WeiboShareClickListener(share).onClick(null);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError(String message) {
		share.handler.removeMessages(1002);
		share.handler.sendEmptyMessage(1002);
	}
}
