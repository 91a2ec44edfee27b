package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the test device rooted the way a device is: a folder that Shell searches holds an su,
 * which runs sh. The app's rule scripts then reach only the stand-in iptables in files/bin.
 */
public final class RootedDevice {
	private final File folder;

	private RootedDevice(File folder) {
		this.folder = folder;
	}

	public static RootedDevice install() throws IOException {
		File folder = Files.createTempDirectory("device-xbin").toFile();
		File su = new File(folder, "su");
		FileWriter writer = new FileWriter(su);
		writer.write("#!/bin/sh\nexec /bin/sh \"$@\"\n");
		writer.close();
		su.setExecutable(true, false);
		Shell.SYSTEM_PATH.add(0, folder.getPath());
		return new RootedDevice(folder);
	}

	/** The rules on the firewall's mobile and Wi-Fi chains, as the stand-in iptables keeps them. */
	public static List<String> firewallRules(Context context) throws IOException {
		List<String> rules = new ArrayList<String>();
		File file = new File(context.getFilesDir(), "bin/iptables.rules");
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("filter -A droidwall-3g") || line.startsWith("filter -A droidwall-wifi")) {
					rules.add(line);
				}
			}
		}
		return rules;
	}

	public void remove() {
		Shell.SYSTEM_PATH.remove(folder.getPath());
		new File(folder, "su").delete();
		folder.delete();
	}
}
