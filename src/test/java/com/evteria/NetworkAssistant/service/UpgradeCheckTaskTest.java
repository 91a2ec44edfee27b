/*
 * Installs three packages into the shadow package manager, loads them into IconCache, then sends
 * the upgrade-check broadcast and runs the BroadcastReceiverService it starts. The result is read
 * from the upgrade content provider and polled until two rows appear. The test then compares those
 * rows with the two packages expected to have newer versions on the server.
 */
package com.evteria.NetworkAssistant.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.smartupgrade.provider.UpgradeColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.IconCache;

/** Smart upgrade: the check lists the installed apps the server has newer versions of. */
@RunWith(AppTestRunner.class)
public class UpgradeCheckTaskTest {
	/**
	 * Registers a package whose versionName and uid come from its code. For example, code 21 gives
	 * versionName 0.21 and uid 10221, so distinct codes get distinct uids.
	 */
	private static void install(Application app, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = "0." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.uid = 10200 + versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Reads every provider row as "pkg versioname" and sorts the strings, so the comparison does
	 * not depend on row order.
	 */
	private static List<String> upgradeList(Application app) {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = app.getContentResolver().query(UpgradeColumns.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(cursor.getColumnIndex("pkg")) + " " + cursor.getString(cursor.getColumnIndex("versioname")));
		}
		cursor.close();
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void listsInstalledAppsWithNewerVersions() throws Exception {
		StandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		install(app, "com.example.notes", 10);
		install(app, "com.example.camera", 21);
		install(app, "com.example.maps", 31);
		// The installed apps as the app reads them at its start.
		IconCache.init(app);

		app.sendBroadcast(new Intent("com.evteria.action.check_soft_upgrade"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Skips unrelated started services until the one carrying the check action.
		while (!"com.evteria.action.check_soft_upgrade".equals(started.getAction())) {
			started = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(BroadcastReceiverService.class, started).create().startCommand(0, 1);
		// The check finishes later, so this polls every 50 ms for up to 10 seconds until at least
		// two rows exist.
		long deadline = System.currentTimeMillis() + 10000;
		while (upgradeList(app).size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// com.example.camera must not be in the list.
		assertEquals("[com.example.maps 4.0, com.example.notes 1.2]", upgradeList(app).toString());
	}
}
