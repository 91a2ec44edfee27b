/*
 * Tests three home-screen widget providers without a real launcher. An InvocationHandler proxy
 * replaces AppWidgetManager's service and records, per ComponentName, the last RemoteViews a
 * provider sends. Each test calls onUpdate on a provider, inflates what it sent with show, and
 * clicks a view by id, either directly or through tap. It then checks mobile data, Wi-Fi or the
 * started activity. The map shown is filled only by the proxy, so show works only after that
 * provider has updated.
 */
package com.evteria.NetworkAssistant.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.Main;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocaleHelper;

/**
 * The older home widgets. They update through AppWidgetManager.updateAppWidget(ComponentName, ...),
 * which reaches the home screen's widget service; the test stands in for that service and keeps
 * the last views each provider sent.
 */
@RunWith(AppTestRunner.class)
public class OldWidgetsTest {
	/**
	 * The application context is used for the system services, the widget manager and inflating
	 * the recorded views.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Last views sent per provider; each update for a name replaces the one before.
	 */
	private final Map<ComponentName, RemoteViews> shown = new HashMap<ComponentName, RemoteViews>();

	@Before
	public void placeWidgets() throws Exception {
		// Loaded by name because the interface is internal to the platform.
		Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		Object host = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Only this method is recorded; args[0] is the provider's ComponentName and
				// args[1] its RemoteViews.
				if (method.getName().equals("updateAppWidgetProvider")) {
					shown.put((ComponentName) args[0], (RemoteViews) args[1]);
				}
				Class<?> type = method.getReturnType();
				// Primitive returns need a value because a proxy returning null for them throws,
				// so boolean gets false, int gets 0 and every other type null.
				return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
			}
		});
		// Swaps the mService field on the manager instance, so updates from any provider go
		// through the proxy.
		ReflectionHelpers.setField(AppWidgetManager.getInstance(context), "mService", host);
	}

	private View show(Class<?> provider) {
		// Throws NullPointerException if the provider has sent nothing yet. Otherwise it inflates
		// the views into a new FrameLayout parent.
		return shown.get(new ComponentName(context, provider)).apply(context, new FrameLayout(context));
	}

	/**
	 * A widget's click broadcast names its provider, and the device hands it to that provider alone;
	 * Robolectric hands it to every receiver whose filter has the action, so the others step aside.
	 */
	private void tap(Class<?> provider, int image) {
		// The unregistering lasts for the rest of the test; only receivers of the tapped
		// provider's class stay.
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (!provider.isInstance(receiver.broadcastReceiver)) {
				context.unregisterReceiver(receiver.broadcastReceiver);
			}
		}
		show(provider).findViewById(image).performClick();
		// Delivers the click broadcast, which the looper holds until idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gprsSwitchTapTogglesMobileDataOnce() {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDataState(TelephonyManager.DATA_DISCONNECTED);
		// Mobile data starts off, so one tap must turn it on; a second toggle would leave it off.
		shadowOf(phone).setDataEnabled(false);
		// Widget id 1 is enough for the provider to push its views to the proxy.
		new Gprs_switch().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { 1 });
		tap(Gprs_switch.class, R.id.gprs_widget_image);
		assertTrue(phone.isDataEnabled());
	}

	@Test
	public void wifiSwitchTapTogglesWifiOnce() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		new Wifi_switch().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { 1 });
		tap(Wifi_switch.class, R.id.wifi_widget_image);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void gaugeWidgetShowsTheCountersAndOpensMain() {
		ContentValues today = new ContentValues();
		today.put("date", LocaleHelper.formatDate(Calendar.getInstance()));
		// 2 MB received and 0 sent today: 2 × 1024 × 1024 bytes, which the widget shows as "2.0"
		// with unit "MB".
		today.put("received", 2L * 1024 * 1024);
		today.put("sent", 0L);
		context.getContentResolver().insert(TrafficProvider.networkUri, today);
		new Gprs_Remind_switch4().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { 1 });
		View view = show(Gprs_Remind_switch4.class);
		assertEquals("2.0", ((TextView) view.findViewById(R.id.data_today_balance_other)).getText().toString());
		assertEquals("MB", ((TextView) view.findViewById(R.id.day_ismb)).getText().toString());
		// Clicking this view fires the widget's pending intent, which starts Main.
		view.findViewById(R.id.layout4).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
	}
}
