package unnamed;

/**
 * The stream cipher of the Gfan market's payloads (RC4): the key schedules a byte permutation
 * whose key stream is XORed with the data, so encrypt and decrypt are the same operation.
 */
final class CipherEngine {

	public byte[] encrypt(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	public byte[] decrypt(byte[] data, byte[] key) {
		return encrypt(data, key);
	}
}
