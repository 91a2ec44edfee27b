/*
 * Checks a file-backed PreferenceStore and a Shell that lacks root. The store's typed getters are
 * expected to parse the stored text and fall back to the default when it does not parse. Its
 * listeners should hear each real change once, and its committed values should be there again
 * after a fresh init on the same file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The base the app's settings and its root shell rest on. */
@RunWith(AppTestRunner.class)
public class PreferenceStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void typedReadsParseTheStoredTextAndListenersHearEachChange() throws Exception {
		// Creating and then deleting the file leaves a path with nothing on it, so init starts
		// from an empty store.
		File file = folder.newFile("prefs");
		file.delete();
		PreferenceStore.init(file);
		PreferenceStore store = PreferenceStore.getInstance();
		final List<String> heard = new ArrayList<String>();
		store.registerListener(new KeyValueListener() {
			@Override
			public void onChange(String key, String value) {
				heard.add(key + "=" + value);
			}
		});
		store.putString("notifaction_onoff", "false");
		store.putString("blance_day", "15");
		store.putString("month_mobile_plan", "104857600");
		// This repeats the same value for blance_day; the expected listener record below holds it
		// only once.
		store.putString("blance_day", "15");
		// The text here does not parse as a number, so getInt below must return the default 7.
		store.putString("warning", "x");
		store.commit();
		// Drains the main looper before heard is checked, in case change notices are posted to it.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(store.getBoolean("notifaction_onoff", true));
		assertEquals(15, store.getInt("blance_day", 1));
		assertEquals(104857600L, store.getLong("month_mobile_plan", 0L));
		assertEquals(7, store.getInt("warning", 7));
		// With the one-argument getString, a key that was never put is expected to give null.
		assertEquals(null, store.getString("absent"));
		// an unchanged value is no change
		assertEquals("[notifaction_onoff=false, blance_day=15, month_mobile_plan=104857600, warning=x]", heard.toString());

		// what was committed is there for the next start
		PreferenceStore.init(file);
		// A second init on the same file is expected to read back what commit wrote.
		assertEquals(15, PreferenceStore.getInstance().getInt("blance_day", 1));
	}

	@Test
	public void aScriptThatNeedsRootDoesNotRunWithoutIt() {
		Shell shell = new Shell(RuntimeEnvironment.getApplication());
		// The true argument marks the script as needing root; without an su to run,
		// Integer.MIN_VALUE is the expected result.
		assertEquals(Integer.MIN_VALUE, shell.execScript("echo ran", new StringBuffer(), true));
		assertTrue(!shell.isRoot());
	}
}
