/*
 * Opens the recommend tab, waits until every listed app's icon file exists locally, then checks
 * the list and the download a tap starts. `awaitIcons` alternates between idling the main looper
 * and short sleeps. The downloads can finish off the main thread while their results are posted
 * back to it. A tap on a row's button is expected to start an ACTION_VIEW activity whose data is
 * the app's apk URL.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.AppInfo;

/** Tab 5: the market's apps with their icons; a tap opens the apk's download. */
@RunWith(AppTestRunner.class)
public class ActRecommendTest {
	/** Runs the main looper until every app of the list shows a downloaded icon. */
	private static void awaitIcons(ActRecommend recommend) throws InterruptedException {
		// Gives up after 10 s without failing. The assertions that follow then report the problem.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// An empty list never counts as done, so the loop keeps waiting for entries to arrive.
			boolean done = !recommend.recommendList.isEmpty();
			for (Object app : recommend.recommendList) {
				// `&=` makes every entry's icon file required, not just one.
				done &= new File(((AppInfo) app).getLocalPath()).isFile();
			}
			if (done) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void listsTheMarketsAppsAndATapOpensTheApk() throws Exception {
		StandIns.start();
		ActRecommend recommend = Robolectric.buildActivity(ActRecommend.class).setup().get();
		awaitIcons(recommend);

		ListView list = recommend.listLayout.getListView();
		// The list is expected to show 12 apps.
		assertEquals(12, list.getAdapter().getCount());
		AppInfo first = (AppInfo) list.getAdapter().getItem(0);
		// An icon is saved under a file named for the app's package with a ".png" suffix.
		assertTrue(first.getLocalPath(), first.getLocalPath().endsWith(first.getPackageName() + ".png"));

		View row = list.getAdapter().getView(0, null, list);
		// The view with id 2 in a row is the control whose click starts the download.
		row.findViewById(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(first.getApkUrl(), download.getDataString());
		assertTrue(download.getDataString().startsWith("http://www.appchina.com/files/apk/"));
	}
}
