/*
 * Captures the result screen to a file, then opens ActSinaWeiboShare with that file and a fixed
 * title text.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import java.io.File;

import unnamed.ScreenCapture;

/** Shares a picture of the result screen on Weibo (page 3), as ResidualFlowsShareListener does for its screen. */
final class ShareSpeedResultClickListener implements View.OnClickListener {
	final ActSpeedTestResult activity;

	ShareSpeedResultClickListener(ActSpeedTestResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String filePath;
		// "mounted" is the value of Environment.MEDIA_MOUNTED; with storage mounted the file goes
		// under wali on external storage, otherwise into the app's files directory.
		if (Environment.getExternalStorageState().equals("mounted")) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wali/speedresult.dat";
		} else {
			filePath = new File(activity.getFilesDir(), "speedresult.dat").getAbsolutePath();
		}
		// The picture is written before the share screen starts because that screen receives only
		// its path.
		ScreenCapture.saveToFile(activity, filePath);
		Intent intent = new Intent(activity, ActSinaWeiboShare.class);
		intent.putExtra("type", 1);
		// type 1 and page 3 are read by ActSinaWeiboShare, and MainMenuListener passes page 1 for
		// its own share.
		intent.putExtra("page", 3);
		intent.putExtra("picpath", filePath);
		intent.putExtra("text", activity.getString(R.string.speed_test_result_title));
		activity.startActivity(intent);
	}
}
