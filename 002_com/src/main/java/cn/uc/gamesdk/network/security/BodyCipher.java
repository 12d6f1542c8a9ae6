/*
 * Encrypts and decrypts request and reply bodies with AES under the session key of a CryptoKey.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.CryptoKey;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class BodyCipher {
	/**
	 * With ECB and PKCS5 padding, the output is the input padded up to whole 16-byte blocks: 20
	 * bytes become 32, and 16 bytes become 32.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	byte[] encrypt(byte[] data, CryptoKey key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	/**
	 * Takes any KeySpec to fit the Security interface, but anything other than a CryptoKey is
	 * rejected with SecurityException.
	 */
	byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		if (!(keySpec instanceof CryptoKey)) {
			throw new SecurityException("keyspec is not a CryptoKey");
		}
		return run(Cipher.DECRYPT_MODE, data, (CryptoKey) keySpec);
	}

	private byte[] run(int mode, byte[] data, CryptoKey key) throws Exception {
		Cipher aes = Cipher.getInstance(TRANSFORMATION);
		// Only the session key is used; the signature key plays no part here. KeyProvider's
		// 16-byte keys make this AES-128.
		aes.init(mode, new SecretKeySpec(key.getKey(), "AES"));
		return aes.doFinal(data);
	}
}
