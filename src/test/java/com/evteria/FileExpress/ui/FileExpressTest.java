/*
 * Drives the LAN transfer screens under Robolectric, one test per job, from login and hotspot
 * set-up through sending, the transfer records and the inbox with its cloud backup. setUp clears
 * the static instance field of three singletons by reflection, gives the telephony shadow a fixed
 * device id and marks external storage mounted, so no test sees objects or state left by an
 * earlier one. Screens are built with Robolectric controllers, and their listeners are called
 * directly with hand-made views, dialogs and touch events. Work posted to the main looper runs
 * only when a test idles it.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.stubs.Servers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.EventData;
import unnamed.PcsUploader;

/** The LAN transfer screens (tab 4), each job from the screen that starts it. */
@RunWith(AppTestRunner.class)
public class FileExpressTest {
	/**
	 * Folder that the inbox test fills and lists, and that the large-size record names as its
	 * folder.
	 */
	private static final String INBOX = "/sdcard/快传收件箱";
	private Context context;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		// The transfer classes keep process-wide singletons; each test starts from a fresh device.
		forget(ConfigStore.class);
		forget(TransferManager.class);
		forget(ConnectionEngine.class);
		context = RuntimeEnvironment.getApplication();
		// Every test gets the same device id from the telephony shadow.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Nulls the private static field named instance. A class without that field makes setUp throw
	 * NoSuchFieldException.
	 */
	private static void forget(Class<?> singleton) throws Exception {
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Runs main-looper tasks due within the next 2 s of the looper's own clock, so delayed posts
	 * fire as well as immediate ones.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * An ACTION_UP at (0,0) with zero down and event times, which the touch listeners get as a
	 * finished tap; the view passed with it is null.
	 */
	private static MotionEvent up() {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
	}

	@Test
	public void loginPageKeepsNameAndAvatarAndOpensSendAndInbox() throws Exception {
		FileTransLoginPage page = Robolectric.buildActivity(FileTransLoginPage.class).setup().get();
		page.userBox.setText("小明");
		page.saveName();
		// Picks item 0 of the avatar menu; the listener is handed a bare dialog, not the one the
		// page would show.
		new HeadPhotoPickListener(new HeadPhotoTouchListener(page)).onClick(new AlertDialog.Builder(page).create(), 0);
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		Bitmap avatar = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
		// Feeds a 72×72 bitmap back under the "data" extra as the picker's result; the page must
		// turn it into a file whose path the photo setting then holds.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
		String photo = ConfigStore.getInstance(context).getString("photo");
		assertTrue(new File(photo).isFile());

		// The touch listeners get a null view, so they may act only on the event and the page.
		new WifiStartTouchListener(page).onTouch(null, up());
		assertEquals(SelectOrCreateWifiPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		new ReceiveTouchListener(page).onTouch(null, up());
		Intent inbox = shadowOf(page).getNextStartedActivity();
		assertEquals(FileTransferActivity.class.getName(), inbox.getComponent().getClassName());
		// The receive button opens the transfer page with fromWifi 0; the send test opens it with
		// 1.
		assertEquals(0, inbox.getIntExtra("fromWifi", -1));

		// A new start reads the saved settings back from the file.
		forget(ConfigStore.class);
		// A second page instance, built after ConfigStore was forgotten, must load the name and
		// photo path from storage rather than from the old singleton.
		FileTransLoginPage again = Robolectric.buildActivity(FileTransLoginPage.class).setup().get();
		assertEquals("小明", again.userBox.getText());
		assertEquals(photo, again.prefs.getString("photo"));
	}

	@Test
	public void hotspotReportsTheDevicesAnswerAndRoomListConnectsAndCloses() {
		TransferManager.getInstance().initEngine();
		SelectOrCreateWifiPage start = Robolectric.buildActivity(SelectOrCreateWifiPage.class).setup().get();
		View create = new View(start);
		// Id 1 selects the create-hotspot branch of the page's onClick.
		create.setId(1);
		start.onClick(create);
		// Eight characters, the usual WPA2 minimum length.
		start.passwordInput.setText("12345678");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// This device has no hidden hotspot calls, so the page shows the failure.
		assertEquals(start.getString(R.string.ft_enable_wifi_ap_fail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the page checks the hotspot again once the 30 s progress wait is over
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// After the 30 s wait, no message 4130 may still be pending on the page's handler.
		assertFalse(start.handler.hasMessages(4130));

		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Bob$$869999", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:66", "[ESS]", -70, 2437)));
		RoomListPage rooms = Robolectric.buildActivity(RoomListPage.class).setup().get();
		idle();
		assertEquals(2, rooms.listView.getAdapter().getCount());

		// Position 0 is the first scan entry, the one whose SSID and key are checked below.
		rooms.onItemClick(rooms.listView, null, 0, 0);
		rooms.passwordInput.setText("secret123");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// getLastEnabledNetwork() gives the id the page enabled; the loop looks that id up among
		// the configured networks.
		int id = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration saved = null;
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (c.networkId == id) {
				saved = c;
			}
		}
		// WifiConfiguration needs ASCII SSIDs and keys wrapped in double quotes, so the saved
		// values keep them.
		assertEquals("\"Bob$$869999\"", saved.SSID);
		assertEquals("\"secret123\"", saved.preSharedKey);

		// The connection is faked in three parts: the connection info, the active network and the
		// NETWORK_STATE_CHANGED broadcast that the room list listens for.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Bob$$869999");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		idle();
		assertTrue(rooms.isFinishing());
	}

	@Test
	public void transferPageListsAndSendsAndTheRecordShowsTheEngineStatus() throws Exception {
		TransferManager.getInstance().initEngine();
		// 0 is the value the test expects from open_ipmsg; the handle is closed at the end of the
		// test.
		assertEquals(0, IpMsgEngine.GetHandle().open_ipmsg());
		File file = new File(context.getFilesDir(), "photo.jpg");
		// An empty file is enough, since only its path is sent and recorded.
		new FileOutputStream(file).close();
		FileTransferActivity page = Robolectric.buildActivity(FileTransferActivity.class,
				new Intent().putExtra("fromWifi", 1)).setup().get();
		idle();
		assertTrue(page.rootAdapter.getCount() > 0);
		// Page 4 fills appAdapter, which the earlier idle did not.
		page.onPageSelected(4);
		idle();
		assertTrue(page.appAdapter.getCount() > 0);

		page.selectedItems.add(file.getPath());
		View send = new View(page);
		// Id 2 selects the send action of SendToClickListener.
		send.setId(2);
		new SendToClickListener(page).onClick(send);
		Intent toUsers = shadowOf(page).getNextStartedActivityForResult().intent;
		// The chosen paths travel to the user picker as a string array-list extra named files.
		assertEquals(Arrays.asList(file.getPath()), toUsers.getStringArrayListExtra("files"));

		UserData bob = new UserData();
		bob.imei = "869999";
		bob.ip_address = "192.168.43.2";
		bob.nickname = "Bob";
		// The picker lists users from the database, so one inserted row gives an adapter count of
		// 1.
		UserDao.insertUser(context, bob);
		SelectTransUser users = Robolectric.buildActivity(SelectTransUser.class, toUsers).setup().get();
		assertEquals(1, users.adapter.getCount());
		new UserSelectItemListener(users).onItemClick(null, null, 0, 0);
		View ok = new View(users);
		// Id 1 is the picker's confirm button; the picker then finishes.
		ok.setId(1);
		users.onClick(ok);
		assertTrue(users.isFinishing());

		// With no peer on the network the engine ends the send as failed; the records show it.
		Thread.sleep(1500);
		idle();
		TransingPage records = Robolectric.buildActivity(TransingPage.class).setup().get();
		idle();
		// Item 0 is the record of this send: type 1 and status 9 are what the test expects for a
		// send that failed.
		EventData sent = (EventData) records.transItems.get(0);
		assertEquals(1, sent.type);
		assertEquals(9, sent.status);
		// File names in a record end with ';', even when the record names a single file.
		assertTrue(sent.files.endsWith("photo.jpg;"));
		TransFileListPage files = Robolectric.buildActivity(TransFileListPage.class,
				new Intent().putExtra("id", sent.msgId)).setup().get();
		idle();
		assertEquals(file.getPath(), ((TStatusData) files.transItems.get(0)).cur_file);
		assertTrue(files.titleView.getText().toString().endsWith(files.getString(R.string.ft_txt_send_lose)));
		IpMsgEngine.GetHandle().close_ipmsg();
	}

	@Test
	public void theRecordsKeepSizesOf2GiBAndMore() {
		TransferManager.getInstance().initEngine();
		UserData bob = new UserData();
		bob.imei = "869999";
		UserDao.insertUser(context, bob);
		// 3 << 30 is 3,221,225,472 bytes, above Integer.MAX_VALUE (2,147,483,647), so the sizes
		// only come back whole if every step keeps them as long.
		long size = 3L << 30;
		EventProvider.insertEvent(context, 0, 1, "869999", INBOX, "film.mkv;", size, "m1");
		// Progress one byte short of the total, so the status update below has to change the
		// value.
		EventProvider.updateProgress(context, "m1", 1, size, size - 1);
		TransingPage records = Robolectric.buildActivity(TransingPage.class).setup().get();
		idle();
		EventData film = (EventData) records.transItems.get(0);
		assertEquals(size, film.totalSize);
		assertEquals(size - 1, film.transferredSize);
		TStatusData status = new TStatusData();
		status.id = "m1";
		status.cur_file = "film.mkv";
		status.total_size = size;
		status.transfer_size = size;
		// Reports the whole size as sent; the page must update the same EventData object it
		// already listed.
		records.onTransStatusChanged(status);
		assertEquals(size, film.transferredSize);
	}

	@Test
	public void inboxListsByCategoryAndBacksUpOnceToTheCloud() throws Exception {
		Servers.start();
		TransferManager.getInstance().initEngine();
		File inbox = new File(INBOX);
		// The folder must exist here, because listFiles() returns null for a missing folder and
		// the loop would then throw.
		for (File old : inbox.listFiles()) {
			old.delete();
		}
		for (String name : new String[] { "a.jpg", "b.txt" }) {
			FileOutputStream out = new FileOutputStream(new File(inbox, name));
			// Each file holds its own name's UTF-8 bytes, so both are non-empty.
			out.write(name.getBytes("UTF-8"));
			out.close();
		}
		NetworkInfo wifiOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifiOn);
		FileTransferActivity page = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
		idle();
		// Keys 3 and 6 each count one file after the initial scan.
		assertEquals(Integer.valueOf(1), page.cacheMap.get(3));
		assertEquals(Integer.valueOf(1), page.cacheMap.get(6));

		// pageState is set before message 10000, so the handler lists the folder for state 3.
		page.pageState = 3;
		page.mediaHandler.sendEmptyMessage(10000);
		idle();
		assertEquals(2, page.docAdapter.getCount());
		// Item 1 is expected to be a.jpg; item 0 is the other file.
		File jpg = (File) page.docAdapter.getItem(1);
		assertEquals("a.jpg", jpg.getName());

		new BaiduAuthClickListener(page).onClick(null);
		final List<String> progress = new ArrayList<String>();
		final Handler shown = page.uiHandler;
		// Wraps the page's handler: each message's obj is recorded and the message is still passed
		// to the original handler, so the page behaves as before.
		page.uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				progress.add(String.valueOf(msg.obj));
				shown.handleMessage(msg);
			}
		};
		// Two backups of the same files. progress is cleared at the start of each run, so the text
		// checks after the loop see only the second run's messages.
		for (int run = 0; run < 2; run++) {
			progress.clear();
			new BackupClickListener(page).onClick(null);
			// The upload runs on its own thread; join waits up to 10 s before the looper is idled.
			page.uploadThread.join(10000);
			idle();
			// uploadProgress reaches 2, one for each file in the inbox, on both runs.
			assertEquals(progress.toString(), 2, page.uploadProgress);
		}
		assertTrue(progress.toString(), progress.toString().contains("文件已备份"));
		assertFalse(progress.toString(), progress.toString().contains("备份成功"));
		// A separate client with the page's access token asks the stub server about b.txt; error
		// code 0 means the file was stored by the backup.
		PcsUploader client = new PcsUploader();
		client.setAccessToken(FileTransferActivity.accessToken);
		assertEquals(0, client.checkQuota("/apps/示例应用/b.txt").errorCode);

		page.longPressedPath = jpg.getPath();
		// Menu item 0 opens the long-pressed file with ACTION_VIEW and its path as data.
		new FileItemMenuListener(page, jpg).onClick(new AlertDialog.Builder(page).create(), 0);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(jpg.getPath(), open.getData().getPath());
		// Confirming the delete callback removes the file from disk.
		new FileDeleteCallback(new FileItemMenuListener(page, jpg)).onConfirm();
		assertFalse(jpg.exists());
	}
}
