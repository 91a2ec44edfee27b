package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.menu.MenuItemSelectListener;

import java.io.File;

import unnamed.ScreenCapture;
import unnamed.UpdateChecker;
import unnamed.UpdateType;

/**
 * The main menu's items by position: 1 feedback, 2 about, 3 share this month's use on Weibo with a
 * picture of the screen, 4 check for a newer version.
 */
final class MainMenuListener implements MenuItemSelectListener {
	final ActMain main;

	MainMenuListener(ActMain main) {
		this.main = main;
	}

	@Override
	public final void onItemSelected(int position) {
		switch (position) {
		case 1: {
			Intent intent = new Intent(this.main, ActFeedBack.class);
			// 0: opened from the main menu.
			intent.putExtra("fromwhere", 0);
			this.main.startActivity(intent);
			break;
		}
		case 2:
			this.main.startActivity(new Intent(this.main, ActAbout.class));
			break;
		case 3: {
			// The picture path follows SettingItemClickListener's share: wali/main.dat on mounted
			// external storage, else main.dat in the app's files directory.
			String path;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wali/main.dat";
			} else {
				path = new File(this.main.getFilesDir(), "main.dat").getAbsolutePath();
			}
			ScreenCapture.saveToFile(this.main, path);
			ConsumePlan plan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
			long used = plan.getPeriodRxBytes() + plan.getPeriodTxBytes();
			String bytes = used > 1048576L ? String.format("%.2f", used / 1048576.0D) + "M"
					: String.format("%.2f", used / 1024.0D) + "K";
			Intent intent = new Intent(this.main, ActSinaWeiboShare.class);
			intent.putExtra("type", 1);
			intent.putExtra("page", 1);
			intent.putExtra("text", "我这个月已经用了" + bytes
					+ "流量，想知道你用了多少吗？也装一个 @示例账号 吧。http://www.app.example/info.jsp ");
			intent.putExtra("picpath", path);
			this.main.startActivity(intent);
			break;
		}
		case 4:
			// The update callbacks of ActMain close this dialog.
			this.main.loadingDialog = ProgressDialog.show(this.main, null, "正在检查新版本…", true, true);
			new UpdateChecker(this.main, UpdateType.ManualType, this.main);
			break;
		default:
			break;
		}
	}
}
