/*
 * Drives the banner view of the example host activity through its ad cycle against the local ad
 * server. setUp starts that server and clears the per-process controller, and startHost waits
 * until a first banner is attached. waitFor drives the main looper in virtual time and sleeps in
 * real time between rounds, because the server answers on its own threads. The server keeps its ad
 * rotation counter and stat list for the whole JVM, so tests compare against counts read before
 * they act rather than fixed values.
 */
package cn.obtevel.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.examples.ad.BannerHostActivity;
import com.evteria.stubs.AdServerStub;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The banner of the example host against the ad server stand-in (the library needs no app of its own). */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class UMOBAdViewTest {
	private Activity activity;
	private UMOBAdView adView;

	@Before
	public void setUp() throws Exception {
		// Starting again returns at once once a server is running, so each test shares one server
		// and its counters.
		AdServerStub.start();
		// The controller is one per process; each test starts as a fresh process would.
		Field instance = AdController.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// A static field is set with a null target; clearing it makes the next access build a new
		// controller.
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
	}

	private void startHost() throws Exception {
		// A shown window has focus on a device; Robolectric gives it only on request.
		activity = Robolectric.buildActivity(BannerHostActivity.class).setup().windowFocusChanged(true).get();
		// Depth-first search of the decor view tree; it returns the first ad view found, or null.
		adView = find(activity.getWindow().getDecorView());
		assertNotNull(adView);
		// The first banner comes only after the master and slot answers and the image download, so
		// this polls instead of asserting at once.
		waitFor(() -> adView.bannerView != null);
	}

	private static UMOBAdView find(View view) {
		if (view instanceof UMOBAdView) {
			return (UMOBAdView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				UMOBAdView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper (and draws, so view animations run) until the condition holds. */
	private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// One reused 480x800 bitmap; drawing into it each round lets view animations advance.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// At most 300 rounds of 100 ms virtual time plus 20 ms real sleep, about 6 s of wall time,
		// before the final assert fails.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
			Thread.sleep(20);
		}
		assertTrue("condition not reached", condition.call());
	}

	private int shownPlan() {
		return adView.bannerView.getAdData().getPlanId();
	}

	@Test
	public void showsBannerFromTheServersList() throws Exception {
		int before = AdServerStub.slotRequests();
		startHost();
		// The slot service hands out its list in turns, so plan ids 1 and 2 alternate: if 3 ads
		// were handed out before, index 3 % 2 = 1 gives plan 2.
		assertEquals(before % 2 + 1, shownPlan());
		assertEquals(adView, adView.bannerView.getParent());
		// The banner's first child is taken to be its image; a drawable there means the downloaded
		// PNG was decoded.
		ImageView image = (ImageView) adView.bannerView.getChildAt(0);
		assertNotNull(image.getDrawable());
		assertEquals(View.VISIBLE, adView.bannerView.getVisibility());
	}

	@Test
	public void aTapOrKeyBeforeTheFirstBannerIsIgnored() throws Exception {
		// the server's answers wait while the test holds their lock, so no banner comes before the taps
		synchronized (AdServerStub.class) {
			// The server's answer method synchronizes on its class, so while this lock is held no
			// reply can reach the view.
			activity = Robolectric.buildActivity(BannerHostActivity.class).setup().windowFocusChanged(true).get();
			adView = find(activity.getWindow().getDecorView());
			// Null here proves the tap and key below arrive before any banner exists.
			assertNull(adView.bannerView);
			long now = SystemClock.uptimeMillis();
			adView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			adView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			adView.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		}
		waitFor(() -> adView.bannerView != null);
		// Once the banner shows, no activity must have been started by the earlier input.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void switchesToNextAdAfterRefreshInterval() throws Exception {
		startHost();
		int first = shownPlan();
		// Advances virtual time by the refresh interval the master service gave out, 20 s, so the
		// view's refresh timer fires.
		ShadowLooper.idleMainLooper(AdServerStub.REFRESH_INTERVAL, TimeUnit.SECONDS);
		// Waiting on visibility too covers the case where the new ad's view is swapped in but not
		// yet shown.
		waitFor(() -> shownPlan() != first && adView.bannerView.getVisibility() == View.VISIBLE);
		assertNotEquals(first, shownPlan());
		assertEquals(adView, adView.bannerView.getParent());
	}

	private void tapBanner() {
		int[] at = new int[2];
		adView.bannerView.getLocationOnScreen(at);
		// An offset of 10 pixels from the banner's top-left corner puts the touch inside it in
		// screen coordinates.
		float x = at[0] + 10;
		float y = at[1] + 10;
		long now = SystemClock.uptimeMillis();
		adView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		adView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work the click posted to the main looper, such as starting the landing
		// activity.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tapRunsTheAdsAction() throws Exception {
		// A browser on the device for the ad's web link.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Without an activity that resolves ACTION_VIEW for http links, the click would have no
		// target to start.
		packages.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, filter);
		startHost();
		int plan = shownPlan();
		tapBanner();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The slot answer gives each ad a click URL of the server base plus /land/ and its plan
		// id.
		assertEquals(AdServerStub.BASE + "/land/" + plan, started.getDataString());
	}

	@Test
	public void impressionAndClickStatsReachTheServer() throws Exception {
		startHost();
		int plan = shownPlan();
		// The count is read before the tap, since earlier tests may already have added reports.
		int reports = AdServerStub.statReports().size();
		tapBanner();
		waitFor(() -> AdServerStub.statReports().size() > reports);
		List<String> all = AdServerStub.statReports();
		// The newest report is the one the tap caused; its stat_data may hold rows for other
		// plans, so rows are filtered by plan id below.
		JSONArray stats = new JSONObject(all.get(all.size() - 1)).getJSONObject("data").getJSONArray("stat_data");
		int impressions = 0;
		int clicks = 0;
		for (int i = 0; i < stats.length(); i++) {
			JSONObject stat = stats.getJSONObject(i);
			if (stat.getInt("plan_id") == plan) {
				impressions += stat.optInt("spv");
				clicks += stat.optInt("pv");
			}
		}
		// One impression (spv) and one click (pv) for the shown plan.
		assertEquals(1, impressions);
		assertEquals(1, clicks);
		// Reported stats leave the device's store.
		waitFor(() -> AdDatabase.getInstance(activity).getStatCount() == 0);
	}
}
