package cn.uc.gamesdk.network.security;

import java.security.spec.KeySpec;

/** Encrypts request bodies and decrypts replies with a key spec. */
public interface Security {
	byte[] encrypt(byte[] originData, KeySpec keySpec) throws Exception;

	byte[] decrypt(byte[] encrypted, KeySpec keySpec) throws Exception;
}
