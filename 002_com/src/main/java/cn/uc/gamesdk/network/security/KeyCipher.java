/*
 * Encrypts a key with the server's RSA public key.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.RsaPublicKeySpec;

import java.security.KeyFactory;

import javax.crypto.Cipher;

class KeyCipher {
	byte[] encrypt(byte[] key, RsaPublicKeySpec spec) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
		return rsa.doFinal(key);
	}
}
