/*
 * Maps the SDK's login result callback to accept or reject calls on a StatusListener, translating
 * SDK codes into the codes the game expects.
 */
package com.sdk.listener;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

import com.sdk.callbackinf.StatusListener;

/**
 * 登陆完成的处理类
 *
 */
public class LoginResultListener implements UCCallbackListener<String> {
    private static final String TAG = "JNI_LoginResultListener";

    private static LoginResultListener _instance = null;
    private StatusListener callback = null;

    private LoginResultListener(StatusListener call) {
        this.callback = call;
    }

    /**
     * The instance is a lazy singleton, so only the first listener passed is ever used.
     */
    public static LoginResultListener getInstance(StatusListener call) {
        if (_instance == null) {
            _instance = new LoginResultListener(call);
        }
        return _instance;
    }

    @Override
    public void callback(int statuscode, String data) {

        Log.d(TAG, "UCGameSdk login result: code=" + statuscode + ", msg="
                + data);

        // 0 accepts with 1. -10 (not initialised) rejects with -111. -600 rejects with -4.
        // Anything else rejects with -1.
        switch (statuscode) {

            case 0: // 成功
                callback.onAccept(1, "成功登陆");
                break;

            case -10: // 没有初始化
                callback.onReject(-111, "未初始化");
                break;

            case -600: // 登陆失败
                callback.onReject(-4, "失败");
                break;

            default:

                callback.onReject(-1, "失败");
                break;

        }

        // Only the log statement is guarded, and listener exceptions are not caught here.
        try {
            Log.d(TAG, "callback login result to C++, code=" + statuscode
                    + ", msg=" + data);

        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

}
