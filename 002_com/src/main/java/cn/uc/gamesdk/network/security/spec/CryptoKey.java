/*
 * One request's AES session key and its signature key.
 */
package cn.uc.gamesdk.network.security.spec;

import java.security.spec.KeySpec;

public class CryptoKey implements KeySpec {
	private final byte[] key;
	private final byte[] signatureKey;

	public CryptoKey(byte[] key, byte[] signatureKey) {
		this.key = key;
		this.signatureKey = signatureKey;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getSignatureKey() {
		return signatureKey;
	}
}
