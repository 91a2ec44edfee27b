package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 16-character key, as the MessageEncipher classes use it. The
 * key's UTF-8 bytes make the 128-bit key; a longer key is cut and a shorter one padded with zeros.
 */
public final class AesCrypto {

	private static SecretKeySpec makeKey(String key) throws UnsupportedEncodingException {
		return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
	}

	public static byte[] encrypt(String text, String key)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	public static byte[] decrypt(byte[] data, String key)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, makeKey(key));
		return cipher.doFinal(data);
	}
}
