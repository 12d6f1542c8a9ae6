/*
 * Answers the SDK's game user login callback with a result code and sid, built from a JSON string
 * with loginResultCode and sid fields.
 */
package com.sdk;

import android.util.Log;

import cn.uc.gamesdk.callback.GameUserLoginResult;
import cn.uc.gamesdk.callback.IGameUserLogin;

import org.json.JSONObject;

public class GameUserLoginOperation implements IGameUserLogin {

	private static final String TAG = "JNI_GameUserLoginOperation";

	private static GameUserLoginOperation _instance = null;

	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static GameUserLoginOperation getInstance() {
		if (_instance == null) {
			_instance = new GameUserLoginOperation();
		}
		return _instance;
	}

	@Override
	public GameUserLoginResult process(String gameUserId, String gameUserName) {
		GameUserLoginResult loginResult = new GameUserLoginResult();
		try {
			Log.d(TAG, "invoke game user login operation to C++, username=" + gameUserId);
			// With result empty, the JSON branch is skipped and the SDK receives code -203 with an
			// empty sid.
			String result = ""; 
			int gameUserLoginResultCode = -203;
			String sid = null;
			if (result != null && result.length() > 0) {
				JSONObject resultObject = new JSONObject(result);
				gameUserLoginResultCode = resultObject.getInt("loginResultCode");
				sid = resultObject.getString("sid");
			} else {
				sid = "";
			}
			Log.d(TAG, "got game user authentication result: gameUserLoginResultCode=" + gameUserLoginResultCode + ", sid=" + sid);
			loginResult.setLoginResult(gameUserLoginResultCode);
			loginResult.setSid(sid);
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
			loginResult.setLoginResult(-203);
			loginResult.setSid("");
		}
		return loginResult;
	}

}
