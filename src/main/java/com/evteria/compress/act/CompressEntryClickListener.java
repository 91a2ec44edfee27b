package com.evteria.compress.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import unnamed.ShareUtils;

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
		// getParent is non-null only when this activity is embedded in another. ActCompressSetting
		// opens after the share call.
		ShareUtils.shareFile(activity.getParent(), filePath2);
		Intent intent2 = new Intent(activity, ActCompressSetting.class);
		activity.startActivity(intent2);
	}
	
}
