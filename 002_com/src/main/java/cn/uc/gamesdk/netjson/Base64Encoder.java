/*
 * Base64 without line breaks, as the request and response envelopes carry it.
 */
package cn.uc.gamesdk.netjson;

import android.util.Base64;

public final class Base64Encoder {
	private Base64Encoder() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
