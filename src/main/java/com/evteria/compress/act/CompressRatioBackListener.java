/*
 * Title-bar back button for the ratio screen; like the back key, it saves or skips the level
 * through applyCompressLevel.
 */
package com.evteria.compress.act;

import android.view.View;

final class CompressRatioBackListener implements View.OnClickListener {
	final ActCompressRatio activity;

	CompressRatioBackListener(ActCompressRatio activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.applyCompressLevel();
	}
}
