/*
 * Static bridge from the game to the UC game SDK. Its static fields hold the activity, config map,
 * sid and pull-up info. initSdk loads config from JSON or assets and builds game parameters, then
 * posts SDK initialization to the main thread. The activity must be set before login, pay and
 * exitSdk, which run their tasks on that activity's UI thread. Login results are read back from
 * CacheManager under "loginRet", which logout removes.
 */
package com.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.sdk.core.json.JsonCodec;
import com.sdk.core.CacheManager;
import com.sdk.core.PropertiesLoader;
import com.sdk.callbackinf.CallbackReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UcSdkBridge {

	/**
	 * The instance methods only write static fields, so every instance shares the same state.
	 */
	private static UcSdkBridge instance = null;
	
	private UcSdkBridge() {
	}
	
	public static UcSdkBridge getInstance() {
		if (instance == null) {
			instance = new UcSdkBridge();
		}
		return instance;
	}

	/**
	 * Read by the posted tasks at run time; set by setActivity or by initSdkInternal when a
	 * non-null activity is given.
	 */
	static Activity activity = null;
	public static HashMap<String, Object> configMap = null;
	private static String sid = null;
	static String pullupInfo = null;
	private static CallbackReceiver cbReceiver = null;

	public void setActivity(Activity activity) {
		UcSdkBridge.activity = activity;
	}

	public void registerSdkEvents() {
		// A new receiver replaces the stored one on each call, and unregisterSdkEvents removes
		// only the last one stored.
		cbReceiver = new CallbackReceiver();
		UCGameSdk.defaultSdk().registerSDKEventReceiver(cbReceiver);
		Log.d("JNI_AcmeUCGameSdk", "registerSdkEvent 注册回调事件.........");
	}

	public void unregisterSdkEvents() {
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(cbReceiver);
		Log.d("JNI_AcmeUCGameSdk", "registerSdkEvent 反注册回调事件.........");
	}

	public void setPullupInfo(String s) {
		pullupInfo = s;
	}

	/**
	 * A non-empty configInfo is read as JSON by JsonCodec.fromJson. Otherwise config.properties is
	 * read from assets. Flags must be strings: only "true" (any case) gives true, and a missing key
	 * gives false.
	 */
	public static void initSdk(Activity gameActivity, int serverId,
			String serverName, String configInfo) {
		String filename = "config.properties";
		try {
			// On IOException configMap keeps its previous value, so on a first call the reads
			// below fail on a null map.
			if (configInfo != null && !"".equals(configInfo)) {
				configMap = (HashMap<String, Object>) JsonCodec.fromJson(configInfo);
			} else {
				// The passed activity is preferred; the stored one is used only when gameActivity
				// is null.
				Properties properties = PropertiesLoader.load((gameActivity != null ? gameActivity : activity).getAssets().open(filename));
				// Properties entries become String keys and values, which suits the String casts
				// below.
				configMap = new HashMap<String, Object>((Map) properties);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 是否开启充值历史
		boolean enablePayHistory = new Boolean((String) configMap.get("enablePayHistory"));
		// 配置切换账号按钮
		boolean enableLogout = new Boolean((String) configMap.get("enableLogout"));

		// cpId and gameId must be decimal strings; a missing or non-numeric value throws
		// NumberFormatException, which this method does not catch.
		initSdkInternal(new Boolean((String) configMap.get("debugMode"))
				.booleanValue(), gameActivity,
				Integer.valueOf((String) configMap.get("cpId")).intValue(),
				Integer.valueOf((String) configMap.get("gameId")).intValue(),
				serverId, serverName, enablePayHistory, enableLogout);

	}

	private static void initSdkInternal(boolean isDebug, Activity gameActivity,int cpId,
			int gameId, int serverId, String serverName,
			boolean enablePayHistory,boolean enableUserChange) {
		Log.d("JNI_AcmeUCGameSdk", "initSDK calling...");
		GameParamInfo gpi;
		Handler uiHandler;
		try {
			Log.d("JNI_AcmeUCGameSdk",
					"initSDK parameters: debugMode=" + isDebug + ", gameId="
							+ gameId + ", cpId=" + cpId + ", serverId="
							+ serverId + ", serverName=" + serverName
							+ ", enablePayHistory=" + enablePayHistory
							+ ", enableLogout=" + enableUserChange);
			// With neither a new nor a stored activity, initialization stops silently.
			if (gameActivity != null) {
				UcSdkBridge.activity = gameActivity;
			} else if (UcSdkBridge.activity == null) {
				return;
			}
			cn.uc.gamesdk.SdkContext.init(UcSdkBridge.activity);
			gpi = new GameParamInfo();
			gpi.setEnablePayHistory(enablePayHistory);
			gpi.setEnableUserChange(enableUserChange);

			gpi.setOrientation(UCOrientation.LANDSCAPE);
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			// The serverId argument is only logged; the game params get server id 0, and debugMode
			// below is false whatever isDebug says.
			gpi.setServerId(0);
			gpi.setServerName(serverName);
			cn.uc.gamesdk.network.params.GameParams.INSTANCE.configure(gpi);

			Log.d("JNI_AcmeUCGameSdk", "初始化 after gp values set");

			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debugMode", false);
			sdkParams.put("pullup_info", pullupInfo);
			// Posting to the main looper lets this be called from any thread, but the method
			// returns before the SDK has been initialized.
			uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new InitSdkTask(sdkParams));

			Log.d("JNI_AcmeUCGameSdk", "after init SDK invoked");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JNI_AcmeUCGameSdk", e.getMessage(), e);
		}
	}

	public static void login(boolean isLogout, String configFileName) {
		Log.d("JNI_AcmeUCGameSdk", "login calling...");
		// Needs activity to be set first; the call returns at once and the login itself runs on
		// the UI thread.
		activity.runOnUiThread(new LoginTask());
	}

	public static String getLoginResultJson() {
		Map<String, Object> loginRet = new HashMap<String, Object>();
		// The login result map is read from CacheManager under "loginRet".
		Map<String, Object> cached = (Map<String, Object>)CacheManager.getInstance().get("loginRet");
		if (cached == null){
			// With no cached login the caller gets code -2 and a failure message instead of an
			// empty string.
			loginRet.put("code", Integer.valueOf(-2));
			loginRet.put("msg", "获取数据失败");
			return JsonCodec.toJson(loginRet);
		}
		return JsonCodec.toJson(cached);
	}

	public static void logout() {
		Log.d("JNI_AcmeUCGameSdk", "logout calling...");
		// The cache entry is removed before the SDK call, so getLoginResultJson reports -2 even if
		// the SDK logout then throws.
		CacheManager.getInstance().remove("loginRet");
        SDKParams sdkParams = new SDKParams();
		try {
			UCGameSdk.defaultSdk().logout(activity, sdkParams);
		} catch (AliLackActivityException e1) {
			e1.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e1.getMessage(), e1);
        } catch (AliNotInitException e1) {
			e1.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e1.getMessage(), e1);
        }
    }
	public static void pay(float amount, int gameBalance,
			String accountId, String notifyUrl, String qn,
			String sign, String callbackInfo, String customDesc) {
		
		// Only amount, accountId, callbackInfo, notifyUrl, customDesc and sign reach payInternal.
		payInternal(amount, accountId, callbackInfo, notifyUrl, customDesc, sign);
		
	}

	private static void payInternal(float amount, String accountId,
			String callbackInfo, String notifyUrl, String customDesc, String sign) {
	
		SDKParams sdkParams = new SDKParams();

		// 注意！！！！！！！ callbackInfo为透传的字段
		sdkParams.put("callbackInfo", callbackInfo);
		sdkParams.put("notifyUrl", notifyUrl);
		// 充值金额
		sdkParams.put("amount", String.valueOf(amount));
		sdkParams.put("accountId", accountId);
		sdkParams.put("signType", "MD5");
		// 签名
		sdkParams.put("sign", sign);
		Log.e("alex:_", "传入参数======="+sdkParams.toString());
		// Payment runs on the UI thread, and SDK errors are only logged by PayTask.
		activity.runOnUiThread(new PayTask(sdkParams));
	}

	public static void finishActivity() {
		// Does nothing until an activity has been stored.
		if (activity != null)
			activity.finish();
	}

	public static void exitSdk() {
		Log.d("JNI_AcmeUCGameSdk", "exitSDK calling...");
		activity.runOnUiThread(new ExitTask());
	}

	public static void createFloatButton() {
		Log.d("JNI_AcmeUCGameSdk", "createFloatButton calling...");
	}

	public static void setFloatButtonVisible(boolean isVisible) {
	}
	

	public static String getSid() {
		// Every call logs, so checkSidValid below logs twice per check.
		Log.d("JNI_AcmeUCGameSdk", "getSid calling...");
		return sid;
	}

	public void setSid(String s) {
		UcSdkBridge.sid = s;
	}

	public static int checkSidValid() {
		// Returns -1 for a null or empty sid and 0 for any other value.
		if ((getSid() == null) || ("".equals(getSid()))) {
			return -1;
		}
		return 0;
	}

	/**
	 * Code 0 means the SDK call raised no SDK exception.
	 */
	public static String submitRoleData(String roleId, String roleName,
			int roleLevel, int zoneId, String zoneName, String roleCreateTime) {
		Map<String, Object> result = new HashMap<String, Object>();
        long roleCTime = 0L;
        try {
        	// A null or non-numeric roleCreateTime throws NumberFormatException, which is not
        	// caught here.
        	roleCTime = Long.valueOf(roleCreateTime).longValue();
        	SDKParams sdkParams = new SDKParams();
        	sdkParams.put("roleId", roleId);
        	sdkParams.put("roleName", roleName);
        	sdkParams.put("roleLevel", Long.valueOf(roleLevel));
        	sdkParams.put("roleCTime", roleCTime);
        	sdkParams.put("zoneId", String.valueOf(zoneId));
        	sdkParams.put("zoneName", zoneName);
        	UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
        	Log.e("UCGameSdk", "提交游戏扩展数据功能调用成功");
        	result.put("code", Integer.valueOf(0));
        	result.put("msg", "账号有效");
        } catch (AliNotInitException e) {
        	e.printStackTrace();
        	result.put("code", Integer.valueOf(-1));
        	result.put("msg", "err");
        } catch (AliLackActivityException e) {
        	e.printStackTrace();
        	result.put("code", Integer.valueOf(-1));
        	result.put("msg", "err");
        }
        // The JSON object always has code and msg, with code 0 or -1.
        return JsonCodec.toJson(result);
	}

}
