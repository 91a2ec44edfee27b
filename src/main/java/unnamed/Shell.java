package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One long-lived shell process, plain (sh) or root (su), that runs commands and scripts and
 * reports their exit codes. The programs are looked up in the device's own system folders, the
 * ones on Android's default PATH, so a device without su gives no root shell.
 */
public final class Shell {

	// The folders searched for sh and su. Package-private so that a test can put a folder of its
	// own device (one holding an su) in front.
	static final List<String> SYSTEM_PATH = new ArrayList<String>(Arrays.asList("/sbin", "/vendor/bin", "/system/sbin",
			"/system/bin", "/system/xbin"));

	// Printed after each command, followed by its exit code, to find the end of its output.
	private static final String END_MARK = "__shell_exit__";

	private Process process;
	private OutputStream stdin;
	private BufferedReader stdout;
	private boolean root;

	public Shell(Context context) {
	}

	private static File findProgram(String name) {
		for (String dir : SYSTEM_PATH) {
			File file = new File(dir, name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** Starts a root shell (su) or a plain one (sh), closing any shell that was open. */
	public synchronized void open(boolean asRoot) {
		close();
		File program = findProgram(asRoot ? "su" : "sh");
		if (program == null) {
			return;
		}
		try {
			ProcessBuilder builder = new ProcessBuilder(program.getPath());
			builder.redirectErrorStream(true);
			process = builder.start();
			stdin = process.getOutputStream();
			stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
			root = asRoot;
			// su may refuse; only a shell that answers counts as open.
			if (run(":", new StringBuffer()) != 0) {
				close();
			}
		} catch (IOException e) {
			close();
		}
	}

	public synchronized boolean isOpen() {
		return process != null;
	}

	public synchronized boolean isRoot() {
		return process != null && root;
	}

	/**
	 * True when a root shell can be had, so the compression proxy can redirect traffic through
	 * iptables itself instead of through an access point.
	 */
	public synchronized boolean canProxyDirectly() {
		if (!isRoot()) {
			open(true);
		}
		return isRoot();
	}

	/** Runs one command in the open shell; out gets its output. -1 when no shell is open or it died. */
	public synchronized int exec(String command, StringBuffer out) {
		if (process == null) {
			return -1;
		}
		return run(command, out);
	}

	/**
	 * Runs script in a subshell and returns its exit code; out gets its output. With asRoot a root
	 * shell is opened when needed, and Integer.MIN_VALUE is returned when the device gives none.
	 */
	public synchronized int execScript(String script, StringBuffer out, boolean asRoot) {
		if (asRoot && !isRoot()) {
			open(true);
			if (!isRoot()) {
				return Integer.MIN_VALUE;
			}
		} else if (process == null) {
			open(false);
			if (process == null) {
				return -1;
			}
		}
		return run("(\n" + script + "\n)", out);
	}

	private int run(String command, StringBuffer out) {
		try {
			stdin.write((command + "\necho " + END_MARK + " $?\n").getBytes());
			stdin.flush();
			String line;
			while ((line = stdout.readLine()) != null) {
				int mark = line.indexOf(END_MARK + " ");
				if (mark >= 0) {
					if (mark > 0) {
						out.append(line, 0, mark).append('\n');
					}
					return Integer.parseInt(line.substring(mark + END_MARK.length() + 1).trim());
				}
				out.append(line).append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return -1;
	}

	public synchronized void close() {
		if (process == null) {
			return;
		}
		try {
			stdin.write("exit\n".getBytes());
			stdin.flush();
		} catch (IOException e) {
		}
		process.destroy();
		process = null;
		stdin = null;
		stdout = null;
		root = false;
	}
}
