/*
 * Relays the SDK's logout notification to an optional ResultListener, passing its status code and
 * data unchanged.
 */
package com.sdk.listener;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

import com.sdk.callbackinf.ResultListener;

/**
 * 注销完成后回调类
 *
 */
public class LogoutListener implements UCCallbackListener<String> {
    private static final String TAG = "JNI_LogoutListener";

    private static LogoutListener _instance = null;
    private ResultListener callback;

    private LogoutListener() {
    }

    private LogoutListener(ResultListener call) {
        this.callback = call;
    }

    /**
     * If this no-argument form runs first, the singleton has no callback, and a later
     * getInstance(call) returns that same instance. Notifications are then only logged.
     */
    public static LogoutListener getInstance() {
        if (_instance == null) {
            _instance = new LogoutListener();
        }
        return _instance;
    }

    /**
     * The listener is stored only if this call creates the singleton.
     */
    public static LogoutListener getInstance(ResultListener call) {
        if (_instance == null) {
            _instance = new LogoutListener(call);
        }
        return _instance;
    }

    @Override
    public void callback(int statuscode, String data) {

        Log.d(TAG, "received logout notification: msg=" + data);

        // Throwable from the listener is caught and logged, so it does not propagate back into the
        // SDK callback.
        try {
            Log.d(TAG, "callback logout notification to C++, code="
                    + statuscode + ", msg=" + data);
            if (callback != null) {
                callback.onResult(statuscode, data);
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
