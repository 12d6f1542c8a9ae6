/*
 * Makes a fresh random session key and signature key for each request.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.CryptoKey;

import java.security.SecureRandom;

class KeyProvider {
	private static final int KEY_BYTES = 16;
	private final SecureRandom random = new SecureRandom();

	CryptoKey getKey() {
		byte[] key = new byte[KEY_BYTES];
		byte[] signatureKey = new byte[KEY_BYTES];
		random.nextBytes(key);
		random.nextBytes(signatureKey);
		return new CryptoKey(key, signatureKey);
	}
}
