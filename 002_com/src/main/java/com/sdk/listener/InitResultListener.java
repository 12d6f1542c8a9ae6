/*
 * Turns the SDK's initialisation callback into accept or reject calls on a StatusListener, logging
 * each code and message.
 */
package com.sdk.listener;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

import com.sdk.callbackinf.StatusListener;

/**
 * 初始化回调
 *
 */
public class InitResultListener implements UCCallbackListener<String> {
    private static final String TAG = "JNI_InitResultListener";

    private static InitResultListener _instance = null;
    private StatusListener callback = null;

    private InitResultListener(StatusListener call) {
        this.callback = call;
    }

    /**
     * The instance is a lazy singleton, so the first listener passed stays bound for good.
     */
    public static InitResultListener getInstance(StatusListener call) {
        if (_instance == null) {
            _instance = new InitResultListener(call);
        }
        return _instance;
    }

    @Override
    public void callback(int statuscode, String data) {

        Log.d(TAG, "UCGameSdk init result: code=" + statuscode + ", msg="
                + data);

        // Only code 0 accepts. -100 and every other code give the same reject of -1 with "失败".
        switch (statuscode) {

            case 0:
                callback.onAccept(1, "成功登陆");
                break;

            case -100: // 初始化失败
                callback.onReject(-1, "失败");
                break;

            default:

                callback.onReject(-1, "失败");
                break;

        }

        // Only the log call is inside the try block, and listener calls above it are not covered.
        try {
            Log.d(TAG, "callback init notification to C++, code="
                    + statuscode + ", msg=" + data);

        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

}
