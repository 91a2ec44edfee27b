/*
 * Each write adds one line of date, tag and message, then any stack trace, and flushes; close ends
 * the file.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends timestamped entries, with their stack traces, to a text file.
 */
public final class FileLogger {

	private PrintWriter writer;

	public FileLogger(String path) throws IOException {
		// Opened in append mode, so earlier entries stay.
		this.writer = new PrintWriter(new FileWriter(path, true));
	}

	public void write(String tag, String msg, Throwable tr) {
		writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag + ": " + msg);
		if (tr != null) {
			tr.printStackTrace(writer);
		}
		// Flushed per entry so each entry reaches the file without waiting for close.
		writer.flush();
	}

	public void close() {
		writer.close();
	}
}
