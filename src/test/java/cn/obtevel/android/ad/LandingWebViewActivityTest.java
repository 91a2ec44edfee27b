package cn.obtevel.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.solsalio.View.LandingWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ViewIds;

/** The ad landing page: loads its url extra, closes on its button. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class LandingWebViewActivityTest {
	@Test
	public void loadsUrlAndClosesOnButton() {
		String url = "http://ucad.example:18090/land/1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingWebViewActivity.class).putExtra("url", url);
		LandingWebViewActivity activity = Robolectric.buildActivity(LandingWebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(ViewIds.webView());
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		activity.findViewById(ViewIds.closeButton()).performClick();
		assertTrue(activity.isFinishing());
	}
}
