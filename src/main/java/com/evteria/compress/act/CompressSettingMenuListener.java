/*
 * Routes taps on the compression settings menu by position: 1 opens the Q&A page, 2 feedback, 3
 * the ad pages, 4 a weibo share; any other position does nothing.
 */
package com.evteria.compress.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActFeedBack;
import com.evteria.NetworkAssistant.ui.act.ActNetQuestionAndAnswer;
import com.evteria.NetworkAssistant.ui.act.ActSinaWeiboShare;
import com.evteria.NetworkAssistant.ui.control.item.JiaSuTop;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

import java.io.File;

final class CompressSettingMenuListener implements ItemClickListener {
	
	final ActCompressSetting setting;
	
	CompressSettingMenuListener(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}
	
	@Override
	public final void onItemClick(int position, View currentLayoutItem) {
		switch (position) {
		case 1:
			Intent questIntent2 = new Intent(setting, ActNetQuestionAndAnswer.class);
			setting.startActivity(questIntent2);
		break;
		case 2:
			Intent intent = new Intent(setting, ActFeedBack.class);
			// The fromwhere value 2 is passed so ActFeedBack can tell which screen opened it.
			intent.putExtra("fromwhere",2);
			setting.startActivity(intent);
		break;
		case 3:
			setting.startActivity(new Intent(setting, ActCompressAD.class));
		break;
		case 4:
			Intent weiboIntent = new Intent(setting, ActSinaWeiboShare.class);
			// Total saved traffic is stored as a string; "0" is used when none is stored yet.
			String pardTrafficString = String.valueOf(setting.settings.getString("TotalSave", "0"));
			// TotalSpeedUp is reset to 0 each time the share item is chosen.
			setting.settings.putInt("TotalSpeedUp", 0);
			// The formatted value is split on a comma: the first part is compared with "0" and the
			// second is taken as the unit text.
			String fileSizeString = JiaSuTop.formatTraffic(pardTrafficString).split(",")[1];
			// A zero amount is always paired with the unit "KB", so the text reads "0KB".
			if ("0".equals(JiaSuTop.formatTraffic(pardTrafficString).split(",")[0])) {
				fileSizeString = "KB";
			}
			String saveFlow = JiaSuTop.formatTraffic(pardTrafficString).split(",")[0] + fileSizeString;
			// The picture path matches where CompressEntryClickListener saves quicken.dat: under
			// /wali on external storage when it is mounted, otherwise in the app's files
			// directory.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				weiboIntent.putExtra("type", 1);
				weiboIntent.putExtra("page", 2);
				weiboIntent.putExtra("text", setting.getResources().getString(R.string.weibo_share_quick_text));
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
				weiboIntent.putExtra("picpath", fileName + "/wali/quicken.dat");
			} else {
				File file = new File(setting.getApplicationContext().getFilesDir(), "quicken.dat");
				String fileName = file.getAbsolutePath();
				weiboIntent.putExtra("type", 1);
				weiboIntent.putExtra("page", 2);
				weiboIntent.putExtra("text", setting.getResources().getString(R.string.weibo_share_quick_text));
				weiboIntent.putExtra("picpath", fileName);
			}
			setting.startActivity(weiboIntent);
		break;
		}
	}
	
}
