/*
 * Runs UpdateChecker's manual check against the servers that StandIns.start brings up and watches
 * its callback. outcome holds the last callback seen, and check polls the main looper until one
 * arrives or ten seconds pass. A newer version is expected to start ZActNewUpdate with the
 * message, and that activity should show the message in a dialog. When no newer version is
 * expected, the check should finish with a toast and start nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.ui.act.ZActNewUpdate;
import com.evteria.stubs.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's update check: a newer version is offered in the dialog; without one it says so. */
@RunWith(AppTestRunner.class)
public class UpdateCheckerTest {
	/**
	 * This is a one-element array so the anonymous callback can write into it from inside.
	 */
	private final String[] outcome = new String[1];

	private final UpdateCallback callback = new UpdateCallback() {
		@Override
		public void onCancel() {
			outcome[0] = "cancel";
		}

		@Override
		public void onResult(String version, String message, String page) {
			outcome[0] = version;
		}

		@Override
		public void onFinish() {
			outcome[0] = "finish";
		}
	};

	private void check() throws InterruptedException {
		// The constructor alone starts the check; the object itself is not kept.
		new UpdateChecker(RuntimeEnvironment.getApplication(), UpdateType.ManualType, callback);
		long deadline = System.currentTimeMillis() + 10000;
		// The sleep lets the check's own work go on, and idle then delivers anything posted to the
		// main looper. With a 10000 ms deadline that is at most about 200 rounds of 50 ms.
		while (outcome[0] == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void releaseAll() {
		Servers.releaseClients(Integer.MAX_VALUE);
	}

	@Test
	public void offersTheNewerVersionInTheDialog() throws Exception {
		StandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		check();
		assertEquals("ANDROIDNET_2.5.0", outcome[0]);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ZActNewUpdate.class.getName(), intent.getComponent().getClassName());
		assertEquals("Faster speed test, new widgets.", intent.getStringExtra("message"));
		// setup drives the activity through its start so that its dialog is created and shown.
		Robolectric.buildActivity(ZActNewUpdate.class, intent).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Faster speed test, new widgets.", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void saysLatestWhenThereIsNone() throws Exception {
		StandIns.start();
		Servers.releaseClients(1);
		check();
		assertEquals("finish", outcome[0]);
		// The Chinese toast text says the version is already the newest; no update activity may
		// have been started.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
