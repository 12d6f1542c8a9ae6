/*
 * Device identifiers sent with requests and logs; each is empty when the system withholds it.
 */
package cn.uc.gamesdk.netjson;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import cn.uc.gamesdk.SdkContext;

public final class DeviceUtils {
	private static final String INSTALL_ID_KEY = "cn.uc.gamesdk.iid";

	private DeviceUtils() {
	}

	/**
	 * Reads SdkContext's context, so SdkContext.init must have run first; before that the context
	 * is null and the call throws.
	 */
	private static TelephonyManager telephony() {
		return (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Without permission, the system throws SecurityException, and the answer is "".
	 */
	public static String getImei() {
		try {
			return nonNull(telephony().getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			return nonNull(telephony().getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * A null MAC address becomes ""; unlike the telephony getters, this method catches no
	 * SecurityException.
	 */
	public static String getMac() {
		WifiManager wifi = (WifiManager) SdkContext.getAppContext().getSystemService(Context.WIFI_SERVICE);
		return nonNull(wifi.getConnectionInfo().getMacAddress());
	}

	public static String getAndroidId() {
		return nonNull(Settings.Secure.getString(SdkContext.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	/** A random id made on first use and kept in the SDK's preferences. */
	public static String getInstallId() {
		// The first call makes a UUID, saves it with apply(), which writes in the background, and
		// returns it. Later calls read the same value back.
		String id = PrefsUtils.getString(INSTALL_ID_KEY, "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			PrefsUtils.prefs().edit().putString(INSTALL_ID_KEY, id).apply();
		}
		return id;
	}

	/**
	 * Turns null into "", so callers can concatenate the answers without checks.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
