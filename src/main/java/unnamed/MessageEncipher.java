package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 在MessageSender发出消息之前，该接口用于对消息的加密、解密。
 */
public interface MessageEncipher {

	/**
	 * 获取网络请求的URL地址
	 */
	String getUrl();
	
	/**
	 * 加密
	 * @param out 待加密的消息
	 * @return 加密后的消息
	 */
	byte[] encrypt(byte[] out) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

	/**
	 * 解密
	 * @param out 待解密的消息
	 * @return 解密后的消息
	 */
	byte[] decrypt(byte[] out) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
