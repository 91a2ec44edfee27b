/*
 * Orders files by the first byte of their name, with ASCII lowercase folded to uppercase; null
 * sorts before any file.
 */
package com.evteria.FileExpress.ui;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<Object> {

	final FileTransferActivity activity;
	FileNameComparator(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		if (lhs == null) {
			return -1;
		} else if (rhs == null) {
			return 1;
		}
		byte lfb = (byte) ((File) lhs).getName().getBytes()[0];
		lfb = (byte) ((lfb >= 97 && lfb <= 122) ? lfb - 32 : lfb);
		byte rfb = (byte) ((File) rhs).getName().getBytes()[0];
		rfb = (byte) ((rfb >= 97 && rfb <= 122) ? rfb - 32 : rfb);
		// For "apple" against "Banana", 97 becomes 65 and is compared with 66, giving -1.
		return lfb - rfb;
	}
}
