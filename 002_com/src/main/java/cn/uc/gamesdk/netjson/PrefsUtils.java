/*
 * The SDK's own shared preferences.
 */
package cn.uc.gamesdk.netjson;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.SdkContext;

public final class PrefsUtils {
	private static final String PREFS_NAME = "ucgamesdk";

	private PrefsUtils() {
	}

	/**
	 * Package-private so that DeviceUtils can edit the same private preferences file. Each call
	 * looks the file up again by name.
	 */
	static SharedPreferences prefs() {
		return SdkContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defValue when the key has never been written.
	 */
	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}
}
