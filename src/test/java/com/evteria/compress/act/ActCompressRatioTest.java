/*
 * Sets the compression level on ActCompressRatio, leaves with the back key and waits through
 * Waits.waitFor for the screen to finish. It then checks the toast text and the stored
 * compress_level. A UID fetched through RemoteApi is stored first.
 */
package com.evteria.compress.act;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.KeyEvent;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;

/** The ratio screen saves a changed level when left, and the server takes it. */
@RunWith(AppTestRunner.class)
public class ActCompressRatioTest {

	@Test
	public void leavingTheScreenSavesTheLevelOnTheServer() throws Exception {
		StandIns.start();
		Context context = RuntimeEnvironment.getApplication();
		final PreferenceStore prefs = PreferenceStore.getInstance();
		// The UID is stored before the screen opens, so the save request can carry it.
		prefs.putString("UID", RemoteApi.fetchString(context, prefs, new Holder(0)));
		prefs.commit();
		final ActCompressRatio ratio = Robolectric.buildActivity(ActCompressRatio.class).setup().get();
		// tab 1, high compression: level 3
		ratio.ratioLayout.findViewById(1).performClick();
		// The back key is what makes the screen save the changed level and finish.
		ratio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Waits.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ratio.isFinishing();
			}
		});
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The default of 2 differs from the expected 3, so only a stored value passes.
		assertEquals(3, prefs.getInt("compress_level", 2));
	}
}
