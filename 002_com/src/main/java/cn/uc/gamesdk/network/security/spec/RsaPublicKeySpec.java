/*
 * The server's RSA public key with the version that is sent beside what it encrypted.
 */
package cn.uc.gamesdk.network.security.spec;

import java.math.BigInteger;
import java.security.spec.RSAPublicKeySpec;

public class RsaPublicKeySpec extends RSAPublicKeySpec {
	private static final int VERSION = 1;

	public RsaPublicKeySpec(BigInteger modulus, BigInteger exponent) {
		super(modulus, exponent);
	}

	public int getVersion() {
		return VERSION;
	}
}
