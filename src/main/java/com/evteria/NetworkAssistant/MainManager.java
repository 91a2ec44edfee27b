package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the screen that extra "target" names ("sm" the dashboard, "setting" the per-app
 * traffic, "feature" the firewall, "more" the More list) and closes itself; the speed test's
 * tabs come here.
 */
public class MainManager extends Activity {
	static final int REQUEST_REDIRECT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String target = getIntent().getStringExtra("target");
		Class<?> screen = Main.class;
		if ("setting".equals(target)) {
			screen = PackageAppActivity.class;
		} else if ("feature".equals(target)) {
			screen = QWallActivity.class;
		} else if ("more".equals(target)) {
			screen = MoreActivity.class;
		}
		Intent intent = new Intent(this, screen);
		if (screen == Main.class) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		startActivity(intent);
		finish();
	}
}
