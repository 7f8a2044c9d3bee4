package lorlarex.tekstowo.tekstomobil.util;

import android.util.Base64;

/**
 * Utility class that decodes Base64 and XOR-encrypted strings.
 * <p>
 * This class provides a static method to decode a Base64-encoded string
 * and then XOR-decode it using a given key.
 * </p>
 */
public final class XorDecoder
{
	/**
		 * Decodes a Base64-encoded string and then decrypts it using XOR.
		 *
		 * @param encodedStr the Base64-encoded string to decode
		 * @param key the key used for XOR decryption
		 * @return the decrypted string
		 */
	public static String decodeBase64Xor(String encodedStr, String key)
	{
		// Decode Base64
		String decodedStr = new String(Base64.decode(encodedStr, Base64.DEFAULT));
		// Decrypt using XOR
		return xorDecode(decodedStr, key);
	}

	/**
	 * XORs each char with the key repeated cyclically: with a 3-char key, index 4 uses key[1]. The
	 * output has the input's length. A key with no chars throws ArithmeticException once the input
	 * has any.
	 */
	private static String xorDecode(String str, String key)
	{
		char[] strArr = str.toCharArray();
		int strLen = strArr.length;
		char[] keyArr = key.toCharArray();
		int keyLen = keyArr.length;

		char[] decoded = new char[strLen];
		for (int i = 0; i < strLen; i++) {
			decoded[i] = (char) (strArr[i] ^ keyArr[i % keyLen]);
		}
		return new String(decoded);
	}

}
