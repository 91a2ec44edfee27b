/*
 * Shares a status from the share screen and checks, through the WeiboServer stub's record of
 * statuses, that the posted text and picture are exactly the ones passed in. A small PNG is
 * written to the app's files directory and passed by path in the intent's "picpath" extra. The
 * send button is clicked, then the main looper is idled in a loop until the success toast appears
 * or 10 s pass.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.stubs.WeiboServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A status shared from the share screen carries its text and picture; a first share signs in. */
@RunWith(AppTestRunner.class)
public class ActSinaWeiboShareTest {
	@Test
	public void shareCarriesTextAndPicture() throws Exception {
		StandIns.start();
		// An 8×8 ARGB bitmap compressed to PNG at quality 100. Its exact bytes are later compared
		// with what the server received.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "main.dat");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The nanoTime suffix makes the text unique, so the last recorded status can be matched to
		// this run.
		String text = "我这个月已经用了3.00M流量 " + System.nanoTime();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSinaWeiboShare.class)
				.putExtra("type", 1).putExtra("page", 1).putExtra("text", text).putExtra("picpath", picture.getPath());
		ActSinaWeiboShare share = Robolectric.buildActivity(ActSinaWeiboShare.class, intent).setup().get();

		// Title-bar button id 2 sends the share.
		share.titleLayout.findViewById(2).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		// Sleeps, then idles, so work posted from background threads gets run on the main looper
		// between checks.
		while (!ShadowToast.showedToast("分享成功") && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowToast.showedToast("分享成功"));
		List<WeiboServer.Status> statuses = WeiboServer.statuses();
		// Only the most recent status is examined, and its picture must match the file byte for
		// byte.
		WeiboServer.Status last = statuses.get(statuses.size() - 1);
		assertEquals(text, last.text);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), last.picture);
	}
}
