package unnamed;

import android.util.Base64;

/**
 * The servers send texts such as an update's message page Base64-encoded.
 */
public final class MessageCodec {
	private MessageCodec() {
	}

	/** The bytes that text encodes, or null when text is null or not Base64. */
	public static byte[] toBytes(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
