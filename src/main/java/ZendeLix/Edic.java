/*
 * Encrypts strings with Triple DES in CBC mode and returns Base64 text, and decrypts such text
 * back. Both methods share one lazily created Cipher and the fixed key and IV, and each returns
 * its own argument unchanged when any step throws.
 */
package ZendeLix;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (CBC, PKCS5 padding) encryption with Base64 encoded output.
 */


public class Edic {
private static byte[] input;
// 24-byte Triple DES key
private static final byte keyBytes[] = {
	0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

/**
 * Eight bytes, the DES block size that CBC requires for its IV.
 */
private static final byte ivBytes[] = {
	0x08, 0x07, 0x06, 0x05, 0x04, 0x03,
	0x02, 0x01
};

private static final SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");

// init the iv with the ivBytes
private static final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

private static Cipher cipher;
private static byte[] cipherText;

private static int ctLength;

public static String encrypt(String plainText){
	try{

input = plainText.getBytes();

if(cipher==null){
			cipher = Cipher.getInstance
					("DESede/CBC/PKCS5Padding");
}
		// Re-initialised on every call because the same Cipher object switches between encrypt and
		// decrypt mode.
		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

cipherText = cipher.doFinal(input);
return Base64Coder.encodeString(cipherText);

	}catch(Exception ex){
		return plainText;
	}

}

public static String decrypt(String encryptedString){
try{
	
input = Base64Coder.decode(encryptedString);


if(cipher==null){
			cipher = Cipher.getInstance
					("DESede/CBC/PKCS5Padding");
}
cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
cipherText = cipher.doFinal(input);
// Bytes are turned back into text with the platform default charset, the same one getBytes uses in
// encrypt.
return new String(cipherText);

}catch(Exception ex){
	return encryptedString;
}
}
	
	
}
