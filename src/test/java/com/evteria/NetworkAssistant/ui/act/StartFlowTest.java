/*
 * Walks the app's start under Robolectric: each test launches an activity, clicks its views, then
 * checks the next started intent, PreferenceStore values, the latest dialog or the posted
 * notification. Background work is awaited by polling. nextStarted idles the main looper and
 * sleeps until a start appears, and waitForValue sleeps until a preference key is set. find walks
 * a view tree to reach controls by type. Some tests rely on state an earlier step leaves in
 * PreferenceStore, such as the UID the first splash stores, which makes the second splash go to
 * main.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.evteria.FileExpress.ui.FileTransLoginPage;
import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.menu.CustomMenu;
import com.evteria.NetworkAssistant.ui.layout.FirstSetLayout;
import com.evteria.NetworkAssistant.ui.layout.WelcomeLayout;
import com.evteria.compress.act.ActCompress;
import com.evteria.compress.act.ActCompressOpen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, step by step: the first run (splash, welcome, first settings), saving the
 * plan, the second run, the main menu and the status notification.
 */
@RunWith(AppTestRunner.class)
public class StartFlowTest {

	/**
	 * Runs before each test, so every test sees StandIns.start() and the replaced flags before any
	 * activity is built.
	 */
	@Before
	public void startStandIns() {
		StandIns.start();
		// Robolectric's ActivityThread has no system context, which SDK 35 reads when an ActivityGroup
		// (ActMain) starts a child activity under this flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static FEATURE_FLAGS field so that Flags reads the fake with that one flag
		// turned off, rather than the default implementation.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@Test
	public void firstRunGoesFromSplashThroughWelcomeToFirstSettings() throws Exception {
		// setup() carries the activity through create, start and resume, which is where the splash
		// picks its next screen.
		Activity logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		// Polled rather than read once, because the splash may start its next screen from a worker
		// thread.
		Intent next = nextStarted(logo);
		assertEquals(ActWelcome.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
		// the splash asked the server stand-in for this device's UID
		assertNotNull(waitForValue("UID"));

		ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class, next).setup().get();
		// find returns views in depth-first order, so get(0) is the first WelcomeLayout in the
		// decor tree, and its first child is the view that leads on.
		find(welcome.getWindow().getDecorView(), WelcomeLayout.class).get(0).getChildAt(0).performClick();
		next = nextStarted(welcome);
		assertEquals(ActFirstSet.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savingThePlanOpensMainWithTheMonitorTab() throws Exception {
		// Builds the intent by hand with the page extra set to "ActWelcome", so the screen opens
		// as if it came from the welcome step.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActFirstSet.class).putExtra("page", "ActWelcome");
		ActFirstSet firstSet = Robolectric.buildActivity(ActFirstSet.class, intent).setup().get();
		FirstSetLayout layout = firstSet.getSettingsLayout();
		// the plan row asks in a dialog
		find(layout, SimpleListItem.class).get(0).performClick();
		// Lets the dialog the row click posts on the main looper show before it is read as the
		// latest one.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("30");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Item 1 shows the typed 30 with its MB unit once the positive button has run on the
		// looper.
		assertEquals("30MB", layout.getItemValue(1));
		// Sets the billing-day row to "5" directly; after the save this becomes blance_day = 5.
		layout.setItemValue(3, "5");
		// The first SimpleButton in the layout saves the settings and starts the next screen.
		find(layout, SimpleButton.class).get(0).performClick();
		idle();

		PreferenceStore store = PreferenceStore.getInstance();
		// 30 MB is stored in bytes: 30 × 1024 × 1024 = 31457280. The default of -1 makes a missing
		// key fail instead of matching.
		assertEquals(30L * 1024 * 1024, store.getLong("month_mobile_plan", -1L));
		assertEquals(5, store.getInt("blance_day", 1));
		Intent next = nextStarted(firstSet);
		assertEquals(ActMain.class.getName(), next.getComponent().getClassName());

		ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
		// ActMain hosts its tabs as child activities, so the monitor screen is read from its
		// LocalActivityManager.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActTrafficMonitor);
		assertTrue(main.getTabBar().getChildAt(0).isSelected());
		// The flag is kept as the string "false", not a boolean.
		assertEquals("false", store.getString("isFirstLogin"));
	}

	@Test
	public void secondRunGoesFromSplashToMain() throws Exception {
		Activity logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		// The first run has no stored UID yet and goes to the welcome screen.
		assertEquals(ActWelcome.class.getName(), nextStarted(logo).getComponent().getClassName());
		// Waits for the first splash's worker to store the UID; without it the second splash would
		// take the first-run path again.
		waitForValue("UID");
		logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		assertEquals(ActMain.class.getName(), nextStarted(logo).getComponent().getClassName());
		// with a UID the splash checks the carrier: the stand-in serves it
		assertEquals("false", waitForValue("nopass"));
	}

	@Test
	public void firstLoginAndPlanSetupDialogsShowOnce() throws Exception {
		// A fresh main screen with no plan saved raises the first-login dialog on start.
		ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.first_login_dialog_title), shadowOf(login).getTitle().toString());
		// The negative button dismisses the login dialog, and the plan dialog is posted next.
		login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// no plan yet: the plan-setup dialog follows, and its button opens the first settings
		AlertDialog plan = ShadowAlertDialog.getLatestAlertDialog();
		// Compared by identity: a new dialog object proves a second dialog was shown.
		assertTrue(plan != login);
		plan.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ActFirstSet.class.getName(), nextStarted(main).getComponent().getClassName());

		// A second ActMain start must not raise either dialog again, so the latest dialog is still
		// the plan one.
		Robolectric.buildActivity(ActMain.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == plan);
		// Calling the plan dialog directly also leaves the latest dialog unchanged.
		ActMain.showPlanSetupDialog(main);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == plan);
	}

	@Test
	public void menuOpensThePopupAndEachItemItsScreen() throws Exception {
		// the day's automatic update check has run
		PreferenceStore.getInstance().putString("last_versionupdate_day",
				String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)));
		// With today's day of month stored as the last check day, the start skips the automatic
		// update check and its dialog.
		ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		// The menu key opens the panel through dispatchKeyEvent, as a real key press would.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(main.getMenuPanel().isShowing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<CustomMenu> items = find(popup.getContentView(), CustomMenu.class);
		// Four items: three screens in order, and the update check last.
		assertEquals(4, items.size());

		Class<?>[] screens = { ActFeedBack.class, ActAbout.class, ActSinaWeiboShare.class };
		for (int i = 0; i < screens.length; i++) {
			// Shown again before each item, so every click lands on an open panel.
			main.getMenuPanel().show();
			// The click goes to the item's icon view, which carries the item's handler.
			items.get(i).getIcon().performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
		// update: the stand-in's catalog has a newer version, which opens the update dialog
		items.get(3).getIcon().performClick();
		assertEquals(ZActNewUpdate.class.getName(), nextStarted(main).getComponent().getClassName());
		// The loading dialog shown for the update check must be gone once the result opens the
		// update screen.
		assertTrue(!main.loadingDialog.isShowing());
	}

	@Test
	public void tabsOpenTheirScreens() throws Exception {
		ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
		Class<?>[] screens = { ActTrafficMonitor.class, ActSpeedTest.class, ActCompressOpen.class, FileTransLoginPage.class,
				ActRecommend.class };
		// Tabs are numbered from 1, and tab - 1 indexes both the tab bar children and screens. For
		// example, tab 3 is child 2, which must show ActCompressOpen with tag tabTags[2]. Tab 4 is
		// not clicked.
		for (int tab : new int[] { 5, 3, 2, 1 }) {
			main.getTabBar().getChildAt(tab - 1).performClick();
			idle();
			assertEquals(screens[tab - 1], main.getLocalActivityManager().getCurrentActivity().getClass());
			// The child activity's id must be the tab's tag, not only its class.
			assertEquals(ActMain.tabTags[tab - 1], main.getLocalActivityManager().getCurrentId());
		}
		// once compression is on, its tab shows the compression screen (message 1001 from ActCompressOpen)
		PreferenceStore.getInstance().putString("compressSuccess", "true");
		ActMain.getUiHandler().obtainMessage(1001, Integer.valueOf(3)).sendToTarget();
		idle();
		// Tab 3, at child index 2, now hosts ActCompress instead of ActCompressOpen, and it stays
		// selected.
		assertEquals(ActCompress.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		assertTrue(main.getTabBar().getChildAt(2).isSelected());
	}

	@Test
	public void notificationShowsThePlansState() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PreferenceStore store = PreferenceStore.getInstance();
		// WaliApplication posted it on start; a start of ActMain refreshes it
		assertNotNull(shadowOf(nm).getNotification(65465740));
		// Turns off the date-dependent reminders before each ActMain start, so the text checked is
		// the plain traffic line.
		noReminders(store);
		Robolectric.buildActivity(ActMain.class).setup();
		// With no plan saved, the notification asks for one.
		assertTrue(notificationText(nm).contains("请设置包月流量"));

		// 100 MB in bytes, 104857600, stored as a string and committed before the monitor reads
		// it.
		store.putString("month_mobile_plan", String.valueOf(100L * 1024 * 1024));
		store.commit();
		noReminders(store);
		WaliApplication.getInstance().getTrafficMonitor().setTotalData(100L * 1024 * 1024);
		// Waits at most 100 × 50 ms = 5 s for the monitor's plan to pick up a positive byte count
		// before main refreshes the notification.
		for (int i = 0; i < 100 && WaliApplication.getInstance().getTrafficMonitor().getConsumePlan().getPlanBytes() <= 0; i++) {
			Thread.sleep(50);
		}
		Robolectric.buildActivity(ActMain.class).setup();
		String text = notificationText(nm);
		// The text is passed as the failure message, so a mismatch shows what the notification
		// held.
		assertTrue(text, text.contains(app.getString(R.string.notification_nomal_remain)));
	}

	// The monthly, weekly and recommendation reminders depend on the date; turned off, the plain
	// traffic notification shows.
	private static void noReminders(PreferenceStore store) {
		store.putString("action_month_warning", "false");
		store.putString("mobile_traffic_report_onoff", "false");
		store.putString("action_app_recommend", "false");
		// Written in one commit so every reminder is off before ActMain starts.
		store.commit();
	}

	private static String notificationText(NotificationManager nm) {
		// Fails the test if no notification with id 65465740 has been posted.
		Notification n = shadowOf(nm).getNotification(65465740);
		assertNotNull(n);
		// Inflates the notification's RemoteViews into a throwaway FrameLayout so its TextView can
		// be read.
		View view = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) view.findViewById(R.id.traffic_text)).getText().toString();
	}

	private static void idle() {
		// Runs every task now queued on the main looper, including the posts that worker threads
		// have made so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity starts, waiting for its worker threads (up to 30 s). */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// 600 tries × 50 ms gives the 30 s limit. The looper is idled before each read so that
		// posted starts take effect.
		for (int i = 0; i < 600; i++) {
			idle();
			// The shadow hands out each started intent once, so a second call returns the next
			// start or null.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen started");
	}

	/** The stored value of key, waiting for the splash's worker threads (up to 10 s). */
	private static String waitForValue(String key) throws InterruptedException {
		// 200 × 50 ms is the 10 s limit. If the key is still unset, null is returned and the
		// caller's assertion fails.
		for (int i = 0; i < 200 && PreferenceStore.getInstance().getString(key) == null; i++) {
			Thread.sleep(50);
		}
		return PreferenceStore.getInstance().getString(key);
	}

	/**
	 * Pre-order and depth-first: the root itself comes first if it matches, then each child
	 * subtree in child order.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
