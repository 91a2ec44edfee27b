/*
 * Maps a tab index on the ratio screen to a compression level, then updates the layout and
 * preferences to match.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.ui.control.item.OnTabSelectedListener;

final class CompressRatioLevelListener implements OnTabSelectedListener {
	final ActCompressRatio activity;

	CompressRatioLevelListener(ActCompressRatio activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabSelected(int i) {
		// Tab order runs opposite to level: tab 1 is level 3 (high), 2 is 2, 3 is 1 and 4 is 0
		// (none). Each case stores the level name under "CompressRation" and its description under
		// "CompressRationText" for the settings screen, leaving "compress_level" to
		// CompressRatioSaveTask.
		switch (i) {
		case 1:
			activity.compressLevel = 3;
			activity.ratioLayout.setLevelImage(activity.compressLevel);
			activity.ratioLayout.setDescription("可节省70%流量，提速约170%");
			activity.ratioLayout.setRightLabel("压缩后\n文件大小：15KB");
			activity.settings.putString("CompressRation", "高压缩");
			activity.settings.putString("CompressRationText", "可节省70%流量，提速约170%");
			activity.settings.commit();
			break;
		case 2:
			activity.compressLevel = 2;
			activity.ratioLayout.setLevelImage(activity.compressLevel);
			activity.ratioLayout.setDescription("可节省60%流量，提速约160%");
			activity.ratioLayout.setRightLabel("压缩后\n文件大小：20KB");
			activity.settings.putString("CompressRation", "中压缩");
			activity.settings.putString("CompressRationText", "可节省60%流量，提速约160%");
			activity.settings.commit();
			break;
		case 3:
			activity.compressLevel = 1;
			activity.ratioLayout.setLevelImage(activity.compressLevel);
			activity.ratioLayout.setDescription("可节省50%流量，提速约150%");
			activity.ratioLayout.setRightLabel("压缩后\n文件大小：25KB");
			activity.settings.putString("CompressRation", "低压缩");
			activity.settings.putString("CompressRationText", "可节省50%流量，提速约150%");
			activity.settings.commit();
			break;
		case 4:
			activity.compressLevel = 0;
			activity.ratioLayout.setLevelImage(activity.compressLevel);
			activity.ratioLayout.setDescription("无法节省流量");
			activity.ratioLayout.setRightLabel("压缩后\n文件大小：50KB");
			activity.settings.putString("CompressRation", "不压缩");
			activity.settings.putString("CompressRationText", "无法节省流量");
			activity.settings.commit();
			break;
		}

		// Runs for any index, so an index outside 1 to 4 only redraws background and title for the
		// unchanged level, without touching preferences.
		activity.ratioLayout.setLevelBackground(activity.compressLevel);
		activity.ratioLayout.setLevelTitle(activity.compressLevel);
	}
}
