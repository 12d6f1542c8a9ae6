/*
 * Connects the game to the UC game SDK through the PartnerInterface contract. onActivityCreate
 * checks the network, starts SDK initialization with the launch intent's data, and registers the
 * event receiver. If the network is missing, a dialog opens system settings, and onActivityResult
 * retries the initialization. The public calls return "true" at once and queue their SDK work
 * through Platform.invoke. Their results come back through the receiver, which forwards them to
 * ScryerJNI. submitRoleInfo stores the account name that charge later reads, so it must run before
 * charge.
 */
package com.tordetix.scryer.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.tordetix.scryer.Platform;
import com.tordetix.scryer.ScryerJNI;
import com.tordetix.scryer.partner.PartnerInterface;

public class UCInterface extends PartnerInterface {
	/**
	 * Set only by submitRoleInfo. charge sends the text after the first ':' as the account id.
	 */
	private String      accountName;
	private boolean     debug;//是否debug
	private int         gameID;//UC gameid
	private boolean     landscape;//是否横屏
	//是否重复创建了Activity，重复创建Activity后，FLAG_ACTIVITY_BROUGHT_TO_FRONT为true，之后onActivityResult中，就不再初始化UCSDK
	private boolean     mRepeatCreate = false;
	
	public UCInterface(boolean debug, int gameID, boolean landscape){
		this.debug = debug;
		this.gameID = gameID;
		this.landscape = landscape;
	}
	
	public String type() {
		return "UC3";
	}
	
	/**
	 * The capability answers are returned as the strings "true" or "false", not as booleans.
	 */
	public String supportLogin() {
		return "true";
	}

	public String supportCharge() {
		return "true";
	}

	public String supportUsercenter() {
		return "false";
	}

	public String requireSwitchAccount() {
		return "false";
	}

	public String requireLogout() {
		return "true";
	}

	public String requireRoleInfo() {
		return "true";
	}
	
	/**
	 * Needs Platform.mainActivity to be set. With no active network, info is null and the result
	 * is false.
	 */
	public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Platform.mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }
	
	/**
	 * With no network, the positive button opens system settings with request code 0. When that
	 * returns, onActivityResult retries with null pull-up info. The negative button ends the
	 * process.
	 */
	public void ucNetworkAndInitUCGameSDK(String pullUpInfo) {
        if (!isNetworkAvailable()) {
                AlertDialog.Builder ab = new AlertDialog.Builder(Platform.mainActivity);
                ab.setMessage("网络未连接,请设置网络");
                ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                Platform.mainActivity.startActivityForResult(intent, 0);
                        }
                });
                ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                    }
                });
                ab.show();
        } else {
                ucSdkInit(pullUpInfo);
        }
	}
	
	private void ucSdkInit(String pullUpInfo) {
        GameParamInfo gameParamInfo = new GameParamInfo();
        gameParamInfo.setGameId(gameID);
        gameParamInfo.setOrientation(landscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // May be null, either when the intent has no data or when init is retried from
        // onActivityResult.
        sdkParams.put("pullup_info", pullUpInfo);
        try {
                // A missing-activity exception is only printed. Any other outcome is reported
                // through the receiver's subscribed handlers.
                UCGameSdk.defaultSdk().initSdk(Platform.mainActivity, sdkParams);
        } catch (AliLackActivityException e) {
                e.printStackTrace();
        }
	}
	
	private String getPullupInfo(Intent intent){
		    if (null == intent) {
		        return null;
		    }
		    return intent.getDataString();
	}


	@Override
	public void onActivityCreate() {
		// A relaunch that brings an existing task to the front marks the repeat, asks the game to
		// exit, and skips SDK setup and receiver registration.
		if((Platform.mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			//不是第一次创建Activity，则退出游戏
			Log.i("scryer", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			ScryerJNI.exitGame();
			return;
		}

		// Cleared again by the receiver's onInitSucc handler.
		Platform.showingPartnerLogo = true;
        
        ucNetworkAndInitUCGameSDK(getPullupInfo(Platform.mainActivity.getIntent()));
		
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

	}


    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRepeatCreate) {
                Log.i("scryer",  "onActivityResult is repeat activity!");
                return;
        }

        // Any activity result triggers this, whatever the request code. If the device is still
        // offline, the settings dialog is shown again.
        ucNetworkAndInitUCGameSDK(null);
    }

    @Override
    public void onActivityDestroy() {
            super.onActivityDestroy();

            if (mRepeatCreate) {
                    Log.i("scryer",  "onDestroy is repeat activity!");
                    return;
            }

            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);            
			// The field is cleared after unregistering, so a later register or unregister would
			// receive null.
			receiver = null;
	}
	

	/**
	 * Returns "true" as soon as the call is queued. The real outcome arrives as EVENT_LOGIN_OK or
	 * EVENT_LOGIN_FAILED. If an exception is thrown here, it is only printed and neither event is sent.
	 */
	public String login() {
		Platform.invoke(new Runnable() {

			public void run() {
				try {
					UCGameSdk.defaultSdk().login(Platform.mainActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
		
		return "true";
	}

	/**
	 * Like login, this returns before the SDK runs. onLogoutSucc is what sends EVENT_LOGOUT.
	 */
	public String logout() {
		Platform.invoke(new Runnable() {

			public void run() {
				try {
					UCGameSdk.defaultSdk().logout(Platform.mainActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
		
		return "true";
	}

	/**
	 * orderId is sent both as the pass-through callbackInfo and as cpOrderId. The work runs later
	 * on the Platform.invoke path.
	 */
	public String charge(final String orderId, final String money,
						 final String notifyUrl, final String serverId, final String sign,
						 final String money2, final String moneyName) {

		Platform.invoke(new Runnable() {

			public void run() {
				SDKParams sdkParams = new SDKParams();
				/**
				 * 支付回调信息，透传字段
				 */
				sdkParams.put("callbackInfo", orderId);
				/**
				 * 支付回调URL
				 */
				sdkParams.put("notifyUrl", notifyUrl);
				/**
				 * 支付金额
				 */
				sdkParams.put("amount", money);

				sdkParams.put("cpOrderId", orderId);
				// For example, "uc:12345" gives "12345". With no colon, indexOf returns -1, so the
				// whole name is used.
				sdkParams.put("accountId", accountName.substring(accountName.indexOf(':') + 1));
				sdkParams.put("signType", "MD5");
				sdkParams.put("sign", sign);

				try {
					UCGameSdk.defaultSdk().pay(Platform.mainActivity, sdkParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return "true";
	}

	public String submitRoleInfo(String serverID, final String serverName,
			final String accountID, String accountName, String roleID,
			String roleName, String roleLevel, String vipLevel, String guildName) {
		this.accountName = accountName;
		// The parameters are built on the calling thread, so number-format errors from roleLevel
		// or vipLevel are thrown here, before anything is queued.
		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", roleID);
		sdkParams.put("roleName", roleName);
		sdkParams.put("roleLevel", Long.valueOf(roleLevel));
		// vipLevel, parsed as a long, is sent under the roleCTime key.
		sdkParams.put("roleCTime", Long.valueOf(vipLevel));

		// Keeps only the part after the last underscore. "s1_1005" becomes "1005" and "a_b_7"
		// becomes "7", while an id with no underscore is sent unchanged.
		if(serverID.contains("_")) {
			int pos = serverID.lastIndexOf('_');
			serverID = serverID.substring(pos+1);
		}
		sdkParams.put("zoneId", serverID);
		sdkParams.put("zoneName", serverName);

		Platform.invoke(new Runnable() {

			public void run() {
				try {
					UCGameSdk.defaultSdk().submitRoleData(Platform.mainActivity, sdkParams);
				} catch (AliNotInitException e) {
					e.printStackTrace();
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});
		
		return "true";
	}

	/**
	 * Reports success without calling the SDK.
	 */
	public String onRoleLogout(String serverID, String serverName,
			String accountID, String accountName, String roleID,
			String roleName, String roleLevel, String vipLevel, String guildName) {
		
		return "true";
	}

	

	/**
	 * The SDK's own exit flow decides the outcome. onExit ends the game through ScryerJNI, and
	 * onExitCanceled only logs.
	 */
	public String quit() {
		
		Platform.invoke(new Runnable() {

			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(Platform.mainActivity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return "true";
	}
	
	/**
	 * The SDK dispatches to these handlers by their Subscribe event ids. Only the login, logout
	 * and exit handlers reach the game through ScryerJNI, and the rest only log.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
        	Log.i("scryer", "UCSDK onInitSucc");
        	Platform.showingPartnerLogo = false;
        }
        
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Log.i("scryer", "UCSDK onInitFailed: " + data);
        }
        
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.i("scryer", "UCSDK onLoginSucc: " + sid);
            // The session id is stored before EVENT_LOGIN_OK is sent, so a handler of that event can
            // read it.
            ScryerJNI.setSystemProperty(PARAM_SESSIONID, sid);
            ScryerJNI.sendEvent(EVENT_LOGIN_OK, null);
        }
        
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.i("scryer", "UCSDK onLoginFailed: " + desc);
            // The failure description is only logged, and the event itself carries null.
            ScryerJNI.sendEvent(EVENT_LOGIN_FAILED, null);
        }
        
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                Log.i("scryer", "UCSDK onCreateOrderSucc: " + orderInfo.getOrderId());
            }
        }
        
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
        	Log.i("scryer", "UCSDK onPayUserExit");
        }

        
        @Subscribe(event = 13)
        private void onLogoutSucc() {
        	Log.i("scryer", "UCSDK onLogoutSucc");
        	ScryerJNI.sendEvent(EVENT_LOGOUT, null);
        }
        
        @Subscribe(event = 14)
        private void onLogoutFailed() {
        	Log.i("scryer", "UCSDK onLogoutFailed");
        }
        
        @Subscribe(event = 15)
        private void onExit(String desc) {
        	Log.i("scryer", "UCSDK onExit: " + desc);
        	ScryerJNI.exitGame();
        }
        
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        	Log.i("scryer", "UCSDK onExitCanceled: " + desc);
        }
	};
}
