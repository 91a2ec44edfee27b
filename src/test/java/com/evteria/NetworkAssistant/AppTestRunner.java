package com.evteria.NetworkAssistant;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runner of the app: leaves org.apache.http to the normal class path, so that
 * httpclient 4.5 and not android-all's old copies serve the app's HTTP code.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Lifecycle.class;
	}

	/**
	 * Robolectric's ActivityThread has no system context, which SDK 35 reads under this flag when an
	 * ActivityGroup (ActMain) starts a child activity: the flag is turned off before each test.
	 * After each test the app's static database helper is closed and the traffic counter's saved
	 * state file is forgotten.
	 */
	public static class Lifecycle extends DefaultTestLifecycle {
		@Override
		public void beforeTest(Method method) {
			super.beforeTest(method);
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		}

		/**
		 * TrafficProvider keeps its database helper, and TrafficStateStore its file, in a static field;
		 * the next test's app gets new ones in its own folder.
		 */
		@Override
		public void afterTest(Method method) {
			TrafficProvider.TrafficDbHelper helper = ReflectionHelpers.getStaticField(TrafficProvider.class, "dbHelper");
			if (helper != null) {
				helper.close();
			}
			ReflectionHelpers.setStaticField(TrafficProvider.class, "dbHelper", null);
			ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
					"com.evteria.NetworkAssistant.core.traffic.TrafficStateStore"), "stateFile", null);
			super.afterTest(method);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
				.build();
	}
}
