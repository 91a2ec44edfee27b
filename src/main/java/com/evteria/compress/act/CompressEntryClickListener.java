package com.evteria.compress.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import unnamed.ScreenCapture;

final class CompressEntryClickListener implements View.OnClickListener {
	
	final ActCompress activity;

	CompressEntryClickListener(ActCompress compress) {
		activity = compress;
	}
	
	@Override
	public final void onClick(View v) {
		// Same quicken.dat rule as the settings share: the external wali folder when mounted, else
		// the app files dir.
		String filePath2;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
            filePath2 = fileName + "/wali/quicken.dat";
		} else {
			File file = new File(activity.getApplicationContext().getFilesDir(), "quicken.dat");
			filePath2 = file.getAbsolutePath();
		}
		// The picture that the settings' share item sends: the window of the activity this one is
		// embedded in (the tab shell). ActCompressSetting opens after it is saved.
		ScreenCapture.saveToFile(activity.getParent(), filePath2);
		Intent intent2 = new Intent(activity, ActCompressSetting.class);
		activity.startActivity(intent2);
	}
	
}
