package ZendeLix;

import java.util.Base64;

/**
 * Base64 text for Edic's cipher bytes, handed on to java.util.Base64.
 */
public class Base64Coder {

	public static String encodeString(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}//end encodeString

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}//end decode

}//end Base64Coder
