/*
 * Runs one account request off the calling thread and reports the outcome through
 * GameAccountApi.notifyResult. On code 0 it sends the account data joined to a password or the
 * cached sid with "##" and clears the cached token and sid. Any other code sends the server
 * message, and any exception sends -1.
 */
package com.game;

import android.content.Context;

/**
 * 获取游戏账号线程
 */
class AccountFetchThread extends Thread {

	private final Context context;

	AccountFetchThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			String params = GameAccountApi.buildAuthParams(context);
			AuthResult result = GameAccountApi.requestAuth(params);
			if (result.code == 0) {
				String userInfo;
				// The pwd from the response is used when it is non-empty, so the cached sid is
				// only the fallback.
				if (result.pwd != null && !"".equals(result.pwd)) {
					userInfo = result.data + "##" + result.pwd;
				} else {
					userInfo = result.data + "##" + GameAccountApi.cachedSid;
				}
				// The cached values are cleared only after userInfo is built, because the fallback
				// branch above reads cachedSid.
				GameAccountApi.cachedToken = null;
				GameAccountApi.cachedSid = null;
				GameAccountApi.notifyResult(context, result.code, userInfo);
			} else {
				GameAccountApi.notifyResult(context, result.code, result.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GameAccountApi.notifyResult(context, -1, "获取游戏账号失败");
		}
	}



}
