/*
 * Holds the context that the SDK's own classes read; init is called once when the SDK starts.
 */
package cn.uc.gamesdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

public final class SdkContext {
	private static Context sContext;

	private SdkContext() {
	}

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static Context getAppContext() {
		return sContext.getApplicationContext();
	}

	public static AssetManager getAssets() {
		return sContext.getAssets();
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
