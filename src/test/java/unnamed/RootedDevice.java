package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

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

	public void remove() {
		Shell.SYSTEM_PATH.remove(folder.getPath());
		new File(folder, "su").delete();
		folder.delete();
	}
}
