/*
 * Starts the proxy plug-in with compression on, opens ActCompress and sends one HTTP request
 * through the local port. The test checks that a gzip body comes back and that the saved-bytes
 * figure rises above zero after refresh. The UID is fetched and stored first, and the plug-in is
 * destroyed in finally.
 */
package com.evteria.compress.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.stubs.ProxyPluginService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;

/** A request through the plug-in's port 5466 reaches its site, and its bytes show after a refresh. */
@RunWith(AppTestRunner.class)
public class ActCompressTest {

	@Test
	public void proxiedBytesShowInTheFiguresAfterRefresh() throws Exception {
		StandIns.start();
		Context context = RuntimeEnvironment.getApplication();
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.putString("UID", RemoteApi.fetchString(context, prefs, new Holder(0)));
		// Marks compression as on before the screen opens.
		prefs.putString("compress_service_onoff", "true");
		prefs.commit();
		ProxyPluginService plugin = StandIns.installProxyPlugin();
		try {
			// PackageChangeTask's answer to the PACKAGE_ADDED broadcast
			ProxyManager.getInstance().recheckInstall();
			// The config carries the stored UID; the test waits until the proxy reports that it
			// runs.
			ProxyManager.getInstance().startProxy(new ProxyConfig("proxy.example", "8080", false, true, null, prefs.getString("UID")), null);
			Waits.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ProxyManager.getInstance().isProxyRunning();
				}
			});
			ActCompress screen = Robolectric.buildActivity(ActCompress.class).setup().get();
			// Before any proxied traffic, the total saved is zero.
			assertEquals(0, Double.parseDouble(screen.totalSaveText), 0);

			HttpURLConnection conn = (HttpURLConnection) new URL("http://app1.appmarket.example/clientapp/clientappapi.php?MSGTYPE=applist&SIZE=10")
					.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", ProxyPluginService.PORT)));
			// Asks for gzip, and the reply must say gzip in its content encoding.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			assertEquals(200, conn.getResponseCode());
			assertEquals("gzip", conn.getContentEncoding());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at the end of the stream. A full buffer never returns 0.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			assertTrue(body.size() > 0);

			screen.refresh();
			// refresh may post its update to the main looper; idling applies it before the text is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.totalSaveText, Double.parseDouble(screen.totalSaveText) > 0);
		} finally {
			plugin.onDestroy();
		}
	}
}
