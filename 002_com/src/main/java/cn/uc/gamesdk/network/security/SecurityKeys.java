/*
 * The server's RSA public key, read once from ucgamesdk/config/rsa.properties (modulus and
 * exponent in hex): first the file under the parent of the files directory, then the asset.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.netjson.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

public class SecurityKeys {
	/**
	 * A relative path, used both under the app's data directory and as the asset name.
	 */
	private static final String KEY_FILE = "ucgamesdk" + File.separator + "config"
			+ File.separator + "rsa.properties";
	private static SecurityKeys sInstance;

	private final BigInteger modulus;
	private final BigInteger exponent;

	/**
	 * Synchronized, so concurrent first calls build one instance. A constructor that fails leaves
	 * sInstance null, so the next call tries again.
	 */
	public static synchronized SecurityKeys getInstance() {
		if (sInstance == null) {
			sInstance = new SecurityKeys();
		}
		return sInstance;
	}

	private SecurityKeys() {
		Properties props = new Properties();
		// The parent of the files directory is the app's data directory; a file there takes the
		// place of the bundled asset.
		File file = new File(SdkContext.getAppContext().getFilesDir().getParent(), KEY_FILE);
		InputStream in = null;
		try {
			in = file.exists() ? new FileInputStream(file) : SdkContext.getAssets().open(KEY_FILE);
			props.load(in);
		} catch (IOException e) {
			// With neither the file nor the asset present, the constructor fails with
			// IllegalStateException.
			throw new IllegalStateException("no " + KEY_FILE, e);
		} finally {
			IoUtils.closeQuietly(in);
		}
		// Both values are read as hex, so "ff" becomes 255. A missing property throws at trim().
		modulus = new BigInteger(props.getProperty("modulus").trim(), 16);
		exponent = new BigInteger(props.getProperty("exponent").trim(), 16);
	}

	public BigInteger getModulus() {
		return modulus;
	}

	public BigInteger getExponent() {
		return exponent;
	}
}
