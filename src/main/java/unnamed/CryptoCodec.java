/*
 * Serves as the message cipher: encrypt passes the text to AesCrypto.encrypt under a fixed key and
 * wraps the ciphertext in Base64, returned as UTF-8 bytes, and decrypt undoes the two steps in
 * reverse order. getUrl returns null, so this codec supplies no endpoint of its own.
 */
package unnamed;

import com.evteria.extendtool.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CryptoCodec implements MessageEncipher {
   @Override
   public final String getUrl() {
      return null;
   }

   @Override
   public final byte[] encrypt(byte[] src) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] result = null;

      // The input bytes become a String with the platform default charset before encryption.
      String srcText = new String(src);
      String encryptedText = Base64.encode(AesCrypto.encrypt(srcText, "CIPHER_KEY_PLACEHOLDER"));
      result = encryptedText.getBytes("UTF-8");

      return result;
   }

   @Override
   public final byte[] decrypt(byte[] data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] result = null;

      String text = new String(data, "UTF-8");

      // Returns the raw plaintext bytes from AesCrypto; choosing a charset is left to the caller.
      result = AesCrypto.decrypt(Base64.decode(text), "CIPHER_KEY_PLACEHOLDER");

      return result;
   }
}
