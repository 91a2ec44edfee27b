package com.evteria.NetworkAssistant;

import android.content.Intent;
import android.view.View;

/**
 * The More item "recommend to friends": shares a recommendation text through the apps that send
 * text.
 */
final class TjhyClickListener implements View.OnClickListener {
	private final MoreActivity owner;

	TjhyClickListener(MoreActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "我正在用网络助手管理手机流量，推荐你也试试！");
		owner.startActivity(Intent.createChooser(send, owner.getString(R.string.advance_setting_weibo_share)));
	}
}
