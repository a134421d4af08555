package com.brivatra.share.tool;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES encryption of request payloads.
 */
public class MyScret {

	/**
	 * DESede/ECB/PKCS5Padding; the key is the first 24 bytes of key.
	 */
	public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
		// DESedeKeySpec throws InvalidKeyException for keys shorter than 24 bytes.
		DESedeKeySpec spec = new DESedeKeySpec(key);
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		// With PKCS5 padding, output is rounded up to the next 8 bytes: 20 bytes give 24, and 16
		// give 24.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		return cipher.doFinal(data);
	}
}
