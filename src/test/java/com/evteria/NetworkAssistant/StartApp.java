package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric as the launcher would, from the
 * manifest's Application and LAUNCHER activity, following the screens it starts; or, with
 * -Dactivity=CLASS, opens that screen. Prints each screen's view tree with its texts and writes a
 * PNG of the last window to target/start.png. -Dlaunches=2 starts the app a second time.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandIns.start();
		// The permissions the manifest asks for, granted as the user would at install.
		String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		// A phone has an IMEI, and its SD card is mounted.
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId("860000000000001");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		String name = System.getProperty("activity", "");
		int launches = Integer.parseInt(System.getProperty("launches", "1"));
		Activity last = null;
		for (int i = 0; i < launches; i++) {
			Intent intent;
			if (name.isEmpty()) {
				intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(RuntimeEnvironment.getApplication().getPackageName());
				List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
				intent.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
			} else {
				intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name.startsWith(".") ? "com.evteria.NetworkAssistant" + name : name);
			}
			System.out.println("=== launch " + (i + 1));
			last = follow(intent);
		}
		if (last != null) {
			writePng(last, new File(System.getProperty("png", "target/start.png")));
		}
	}

	/** Opens the screen the intent names, then each screen it starts, as the system would. */
	private static Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		for (int step = 0; intent != null && intent.getComponent() != null && step < 8; step++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			System.out.println("--- screen " + cls.getName());
			dump(activity.getWindow().getDecorView(), "");
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				System.out.println("--> starts " + intent);
			}
		}
		return activity;
	}

	static void dump(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && view.getId() > 0) {
			line.append(" #").append(Integer.toHexString(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ");
			}
		}
	}

	static void writePng(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
	}
}
