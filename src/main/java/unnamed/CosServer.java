/*
 * Outgoing bytes are AES-encrypted through AesCrypto with a fixed key string and then
 * Base64-encoded into UTF-8 bytes. Incoming bytes go through the same steps in reverse, using the
 * same key.
 */
package unnamed;

import com.evteria.extendtool.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encipher for the CMS server.
 */
public final class CosServer implements MessageEncipher {

	@Override
	public String getUrl() {
		return "http://cos.example/cosapi/cos.htm";
	}

	@Override
	public byte[] encrypt(byte[] data)
			throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException{
		// The data becomes a String in the platform's default charset before encryption.
		return Base64.encode(AesCrypto.encrypt(new String(data), "REPLACE_ME_COS16"))
				.getBytes("utf-8");
	}

	@Override
	public byte[] decrypt(byte[] data)
			throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException{
		// Expects Base64 text in UTF-8; the result is the raw decrypted bytes.
		return AesCrypto.decrypt(Base64.decode(new String(data, "utf-8")),
				"REPLACE_ME_COS16");
	}

}
