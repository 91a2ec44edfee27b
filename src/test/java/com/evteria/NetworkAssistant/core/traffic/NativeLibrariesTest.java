/*
 * Calls code backed by the etx native library, along with other data helpers, under a plain
 * Application. It compares each result with the JDK's or with a fixed expectation. Each test that
 * needs the library loads it itself. A second load in the same class loader has no effect.
 */
package com.evteria.NetworkAssistant.core.traffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.data.AreaSelector;
import com.evteria.extendtool.Base64;
import com.evteria.extendtool.SystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's native libraries (target/native on java.library.path). Same runner and graphics mode
 * as StartApp, so that both share one sandbox: a JNI library binds to one class loader. A plain
 * Application: these tests load the libraries themselves.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class NativeLibrariesTest {
	@Test
	public void base64RoundTrips() {
		System.loadLibrary("etx");
		// A fixed seed gives the same inputs on every run. Lengths 0 to 63 cover every remainder
		// mod 3, and so every padding case.
		Random random = new Random(4);
		for (int length = 0; length < 64; length++) {
			byte[] data = new byte[length];
			random.nextBytes(data);
			String text = Base64.encode(data);
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
			assertArrayEquals(data, Base64.decode(text));
			// Decode must also accept MIME text. From 58 bytes on, the 80-character encoding is
			// broken after 76 characters with CRLF.
			assertArrayEquals(data, Base64.decode(java.util.Base64.getMimeEncoder().encodeToString(data)));
		}
	}

	@Test
	public void systemPropertiesComeFromTheDevice() {
		System.loadLibrary("etx");
		// The value read natively must match the SDK level Robolectric runs as.
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), SystemProperties.getSystemProperties("ro.build.version.sdk"));
	}

	@Test
	public void getFileLongReadsNumbers() throws Exception {
		File file = File.createTempFile("counter", null);
		Files.write(file.toPath(), "123456789012\n".getBytes("UTF-8"));
		// A trailing newline is accepted, and a value beyond the int range comes back whole as a
		// long.
		assertEquals(123456789012L, InterfaceTools.getFileLong(file.getPath()));
		Files.write(file.toPath(), "none".getBytes("UTF-8"));
		// Unparsable text gives 0, and so does the deleted file below, rather than an exception.
		assertEquals(0L, InterfaceTools.getFileLong(file.getPath()));
		file.delete();
		assertEquals(0L, InterfaceTools.getFileLong(file.getPath()));
	}

	@Test
	public void provincesAreIdCommaName() {
		ArrayList provinces = AreaSelector.getprovinces();
		// Each entry is "id,name": one comma, an integer id that is unique across the 31 entries,
		// and a name of at least two characters.
		assertEquals(31, provinces.size());
		HashSet<Integer> ids = new HashSet<Integer>();
		for (Object item : provinces) {
			String[] parts = ((String) item).split(",");
			assertEquals(2, parts.length);
			assertTrue(ids.add(Integer.valueOf(parts[0])));
			assertTrue(parts[1].length() >= 2);
		}
		assertEquals("北京", ((String) provinces.get(0)).split(",")[1]);
	}
}
