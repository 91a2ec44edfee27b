/*
 * Drives the app's own network clients against the local servers that Servers.start brings up. It
 * covers registration and the message services, the compression proxy and its traffic reports, log
 * and report uploads, app-market listings, the older XML update and command servers, and the
 * carrier proxy choice in HttpHelper. setUp opens one PreferenceStore that every client reads and
 * stores an IMEI in it. register asks for a UID and keeps it in the store, and the message
 * requests carry that UID.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.extendtool.NativeLibraryLoader;
import com.evteria.stubs.Servers;

import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Each server stand-in of stubs/, reached through the app's own client classes. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ServersTest {
	private Context context;
	private PreferenceStore store;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		context = RuntimeEnvironment.getApplication();
		AppContextHolder.init(context);
		PreferenceStore.init(new File(context.getFilesDir(), "9RC5R21"));
		store = PreferenceStore.getInstance();
		// The IMEI is stored before any request; the repeated registration below expects the same
		// UID back for this device.
		store.putString("IMEI", "860000000000001");
		NativeLibraryLoader.loadLibrary(context);
	}

	private String register() {
		String uid = RemoteApi.fetchString(context, store, new Holder(0));
		// Later requests read the UID from the store, so it has to be put there before they are
		// sent.
		store.putString("UID", uid);
		return uid;
	}

	@Test
	public void messageServersKeepOneUidPerDeviceAndAnswerEachService() {
		String uid = register();
		assertNotNull(uid);
		// A second registration from the same device must return the UID already issued.
		assertEquals(uid, RemoteApi.fetchString(context, store, new Holder(0)));
		assertNotNull(RemoteApi.fetchObject(context, store, new Holder(0)).totalUserNum);
		assertEquals("ANDROIDNET_2.5.0", RemoteApi.fetchResult(context, store, "", new Holder(0)).versionNumber);

		// Each MessageSender is given an API object and a request, and send parses the reply into
		// the class passed. A return code of 0 is expected for an accepted request.
		ResultResponse feedback = new MessageSender(context, null, new CosServer()).send(
				new FeedbackRequest(context, store, CardKind.BaseType, "slow at night", "me@example.com"), ResultResponse.class);
		assertEquals(0, feedback.getReturnCode());
		assertEquals(0, new MessageSender(context, null, new CosServer()).send(
				new LogUploadRequest(context, store, "crash", "usm"), EmptyResponseTask.class).getReturnCode());
		ArrayList softs = new ArrayList();
		softs.add(new InstalledSoft());
		assertEquals(0, new MessageSender(context, null, new CosServer()).send(
				new SoftwareUploadRequest(context, store, softs), EmptyAckTask.class).getReturnCode());
		// The UA config upload is expected to answer with the device's own UID.
		assertEquals(uid, new MessageSender(context, null, new ShrinkApi()).send(
				new UaConfigUploadRequest(context, store, "2"), UidResponse.class).getUid());

		// A UID the server never issued is refused.
		store.putString("UID", "1");
		// Return code 1 is expected once the stored UID is one the server never issued.
		assertEquals(1, new MessageSender(context, null, new CosServer()).send(
				new LogUploadRequest(context, store, "crash", "usm"), EmptyResponseTask.class).getReturnCode());
	}

	@Test
	public void compressionProxyCountsTrafficForTheReports() {
		register();
		ProxyConfig2 config = new MessageSender(context, null, new ShrinkApi()).send(
				new ProxyRequest(context, store, "1", "CMCC"), ProxyConfigResponse.class).getProxyConfig();
		store.putString("Proxy", config.proxy);
		// The report address is stored before the flag check and the report requests that follow.
		store.putString("TotalReportAddress", RemoteApi.fetchStringByPeriod(context, store, new Holder(0)));
		// The package named here is the one the monthly list below is expected to show traffic
		// for.
		assertTrue(RemoteApi.checkFlag(context, store, "http://www.baidu.com/", "com.example.reader"));

		// Without credentials the proxied fetch is expected to fail; the same fetch must succeed
		// once the proxy account is supplied.
		assertFalse(NetworkProbe.isUrlReachableViaProxy("http://www.baidu.com/", config.proxy, config.proxyPort));
		final PasswordAuthentication account = new PasswordAuthentication(config.username, config.password.toCharArray());
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				// Only proxy challenges get the account; a challenge from the target server gets
				// null.
				return getRequestorType() == RequestorType.PROXY ? account : null;
			}
		});
		try {
			assertTrue(NetworkProbe.isUrlReachableViaProxy("http://www.baidu.com/", config.proxy, config.proxyPort));
		} finally {
			// Authenticator.setDefault is JVM-wide, so it is reset in finally to keep the
			// credentials from reaching later tests.
			Authenticator.setDefault(null);
		}

		// The month key is six digits, year then month, taken from the current date.
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		SoftwareInfo app = (SoftwareInfo) RemoteApi.fetchList(context, store, new Holder(0), month).get(0);
		assertEquals("com.example.reader", app.softPkg);
		// beforeShrink is a decimal string; the proxied fetch above should have counted at least
		// 1024 of it.
		assertTrue(Double.parseDouble(app.beforeShrink) >= 1024);
		// Both list services are expected to report the same figure for the month.
		assertEquals(app.beforeShrink, RemoteApi.fetchObjectList(context, store, new Holder(0), month).beforeShrink);
		assertNotNull(new MessageSender(context, null, new TotalReportApi()).send(
				new TotalReportRequest(context, store), TotalSavingResponse.class).getTotalSaving().totalSave);
		assertEquals("1", RemoteApi.fetchObject(context, store, new Holder(0)).isAllocatePort);
	}

	@Test
	public void logAndReportServersKeepWhatTheyGet() {
		assertTrue(NetworkProbe.isUrlReachable("http://log.example/log/bid211/?uid=100001&cid=1001004&cv=ANDROIDNET_2.4.0"));
		NetStatsUtil.appendStatsLine(context, "open=1", "networkassistantstatic");
		File report = NetStatsUtil.getStatsLogFile(context, "networkassistantstatic");
		// run is called directly on this thread, so the upload has finished before the assertions
		// check the files.
		new FileUploader(context, "http://report.example/upload", "android", "upload", report).run();
		assertFalse(report.exists());
		// After the upload, both the report file and the file named by computeMd5Short of the tag
		// are expected to be gone.
		assertFalse(context.getFileStreamPath(NetStatsUtil.computeMd5Short("networkassistantstatic")).exists());
	}

	@Test
	public void appMarketsListTheirCatalogPagedAsAsked() {
		// Read as a page of 5 starting at position 10, only the last 2 of the catalog's 12 apps
		// remain.
		ArrayList appChina = AppListProvider.loadAppList(context, AppListSource.appchina, 5, 10);
		assertEquals(2, appChina.size());
		assertEquals(12, AppListProvider.getTotal());
		ArrayList gfan = AppListProvider.loadAppList(context, AppListSource.gfan, 4, 0);
		assertEquals(4, gfan.size());
		String apk = ((GfanAppInfo) gfan.get(0)).getApkUrl();
		// The apk URL in the listing must point at a file the server actually serves.
		assertTrue(apk, NetworkProbe.isUrlReachable(apk));
		assertEquals(3, AppListProvider.loadAppList(context, AppListSource.wali, 3, 3).size());
		// Banners come back as one whole list, so the paging arguments are left at 0.
		AppInfo banner = (AppInfo) AppListProvider.loadAppList(context, AppListSource.banner, 0, 0).get(0);
		assertTrue(NetworkProbe.isUrlReachable(banner.getIconUrl()));
	}

	@Test
	public void oldXmlServersAnswerUpdateAndCommandQueries() {
		RequestParams update = new RequestParams(context);
		update.setRequestType(29);
		update.addParam("UA", "860000000000001");
		ResponseMessage reply = new HttpRequest(context, null, "http://update.example/osscontrol/upgrade.htm", update).execute();
		assertEquals("1310", reply.findNode(null, "Status").getValue());
		assertTrue(NetworkProbe.isUrlReachable(reply.findNode(null, "DownloadPath").getValue()));

		RequestParams query = new RequestParams(context);
		query.addParam("PID", "1");
		query.addParam("Carrier", "1");
		reply = new HttpRequest(context, null, "http://api.example/napcontrol/NAPServlet", query).execute();
		assertEquals("5001", reply.findNode(null, "Status").getValue());
		assertEquals("10086", reply.findNode(null, "CmdPort").getValue());
	}

	@Test
	public void theCarrierProxyStaysWithTheClientMadeOnTheCarriersNetwork() {
		NetworkInfo ctwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The active mobile network carries ctwap as its extra info; the client built with true is
		// expected to get a default proxy from it.
		shadowOf(ctwap).setExtraInfo("ctwap");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ctwap);
		assertNotNull(HttpHelper.createHttpClient(context, true).getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
		// a later client, as on Wi-Fi, goes direct
		assertNull(HttpHelper.createHttpClient(context, false).getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
	}
}
