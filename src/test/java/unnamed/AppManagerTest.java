/*
 * Checks AppManager's list of packages whose mobile data is not counted, kept under
 * mobile_data_free_pkg as names each ending in a semicolon. A name that is only a prefix of a
 * listed one must not match. Toggling a name twice must add and then remove only that entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.NetworkAssistant.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The list of apps whose mobile data is not counted, as the app details switch keeps it. */
@RunWith(AppTestRunner.class)
public class AppManagerTest {
	@Test
	public void aPackageIsFreeOnlyByItsWholeNameAndTogglesAlone() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceStore store = PreferenceStore.getInstance();
		store.putString("mobile_data_free_pkg", "com.example.reader.pro;");
		store.commit();
		// "com.example.reader" is a prefix of the listed "com.example.reader.pro", yet it must not
		// count as free.
		assertFalse(AppManager.isMobileDataFree(context, "com.example.reader"));

		AppManager.toggleMobileDataFree(context, "com.example.reader");
		assertTrue(AppManager.isMobileDataFree(context, "com.example.reader"));
		AppManager.toggleMobileDataFree(context, "com.example.reader");
		// After the second toggle the list is back to exactly what it held, with the longer name
		// untouched.
		assertEquals("com.example.reader.pro;", store.getString("mobile_data_free_pkg"));
	}
}
