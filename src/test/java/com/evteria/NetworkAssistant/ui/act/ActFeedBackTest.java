/*
 * Sends feedback through ActFeedBack and checks what the server received. A UID is first fetched
 * through RemoteApi and stored; then the activity opens with fromwhere 0, its two inputs are
 * filled and its SimpleButton is clicked. The test polls for the thank-you toast and then inspects
 * the last feedbackService upload: its content begins with the typed text followed by " ||", the
 * contact arrives as typed, and the content input is cleared.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.stubs.Servers;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;

/** Feedback from the menu reaches the server with its text and contact. */
@RunWith(AppTestRunner.class)
public class ActFeedBackTest {
	@Test
	public void feedbackReachesTheServer() throws Exception {
		StandIns.start();
		// The UID the start screen fetches: the server takes feedback only from devices it knows.
		PreferenceStore store = PreferenceStore.getInstance();
		store.putString("UID", RemoteApi.fetchString(RuntimeEnvironment.getApplication(), store, new Holder(0)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActFeedBack.class).putExtra("fromwhere", 0);
		ActFeedBack feedback = Robolectric.buildActivity(ActFeedBack.class, intent).setup().get();
		feedback.contentInput.setText("夜里很慢");
		feedback.contactInput.setText("me@example.com");
		// The first SimpleButton under the content layout is the send button.
		ActGPRSSettingTest.find(feedback.contentLayout, SimpleButton.class).performClick();

		String thanks = feedback.getString(R.string.feedbackmessage);
		long deadline = System.currentTimeMillis() + 10000;
		// Each pass sleeps 50 ms and idles the main looper, so the upload's result can post the
		// toast; polling stops after 10 seconds.
		while (!thanks.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(thanks, ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> sent = Servers.uploads("feedbackService");
		// Only the newest upload is checked, because earlier tests may have sent feedback too.
		Map<String, Object> last = sent.get(sent.size() - 1);
		assertTrue(String.valueOf(last.get("Content")), String.valueOf(last.get("Content")).startsWith("夜里很慢 ||"));
		assertEquals("me@example.com", last.get("Contact"));
		assertEquals("", feedback.contentInput.getText().toString());
	}
}
