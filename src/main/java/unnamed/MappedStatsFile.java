package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A small statistics file of fixed size mapped into memory, so a reader and the writer in the
 * service see the same bytes. A new file reads as zeros.
 */
public final class MappedStatsFile {
	private final String path;
	private final int size;
	private final boolean create;
	private final boolean readOnly;
	private RandomAccessFile file;

	public MappedStatsFile(String path, int size, boolean create, boolean readOnly) {
		this.path = path;
		this.size = size;
		this.create = create;
		this.readOnly = readOnly;
	}

	/** The mapped bytes, or null when the file is missing (and create is false) or can't be opened. */
	public MappedByteBuffer map() {
		try {
			if (!create && !new File(path).exists()) {
				return null;
			}
			file = new RandomAccessFile(path, readOnly ? "r" : "rw");
			if (readOnly && file.length() < size) {
				return null;
			}
			return file.getChannel().map(readOnly ? FileChannel.MapMode.READ_ONLY : FileChannel.MapMode.READ_WRITE, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void close() {
		try {
			if (file != null) {
				file.close();
			}
		} catch (Exception e) {
		}
		file = null;
	}
}
