/*
 * Runs queued SDK requests on this handler's Looper thread, turning each message code from
 * PlatformSDKPlugin into the matching plugin call; pay and role updates pass along the message's
 * Bundle.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK;

import android.os.Handler;
import android.os.Message;

class PlatformMessageHandler extends Handler {
	
	final PlatformSDKPlugin plugin;

	PlatformMessageHandler(PlatformSDKPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg == null)
			return;
		switch(msg.what) {
		// Setup happens in PlatformSDKPlugin.init, so this code does nothing.
		case PlatformSDKPlugin.MSG_INIT:
			break;
		case PlatformSDKPlugin.MSG_LOGIN:
			plugin.login();
			break;
		case PlatformSDKPlugin.MSG_START:
			plugin.startSdk();
			break;
		case PlatformSDKPlugin.MSG_STOP:
			plugin.stopSdk();
			break;
		case PlatformSDKPlugin.MSG_PAY:
			plugin.pay(msg.getData());
			break;
		case PlatformSDKPlugin.MSG_UPDATE_ROLE:
			plugin.updateRoleInfo(msg.getData());
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}
}
