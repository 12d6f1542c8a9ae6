/*
 * Whether the device has a connected network, as the SDK's context sees it.
 */
package cn.uc.gamesdk.netjson;

import android.net.NetworkInfo;

import cn.uc.gamesdk.SdkContext;

public final class NetworkState {
	private NetworkState() {
	}

	public static boolean isConnected() {
		NetworkInfo info = SdkContext.getConnectivityManager().getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
