/*
 * Version of the SDK's own classes, sent with requests and logs.
 */
package cn.uc.gamesdk;

public final class SdkInfo {
	private static final String VERSION = "1.0.0";

	private SdkInfo() {
	}

	public static String getVersion() {
		return VERSION;
	}

	public static String getSdkVersion() {
		return VERSION;
	}
}
