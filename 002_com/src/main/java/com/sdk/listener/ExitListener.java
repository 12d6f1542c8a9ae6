/*
 * Turns the SDK's exit callback status codes into accept or reject calls on a StatusListener,
 * logging each one.
 */
package com.sdk.listener;

import android.util.Log;

import cn.uc.gamesdk.open.UCCallbackListener;

import com.sdk.callbackinf.StatusListener;

/**
 * 退出界面的处理
 *
 */
public class ExitListener implements UCCallbackListener<String> {
    private static final String TAG = "JNI_ExitListener";

    private static ExitListener _instance = null;
    private StatusListener callback = null;

    private ExitListener(StatusListener call) {
        this.callback = call;
    }

    /**
     * The instance is a lazy singleton, so only the first caller's listener is kept and later
     * arguments are ignored.
     */
    public static ExitListener getInstance(StatusListener call) {
        if (_instance == null) {
            _instance = new ExitListener(call);
        }
        return _instance;
    }

    @Override
    public void callback(int statuscode, String data) {

        Log.d(TAG, "UCGameSdk exit: code=" + statuscode + ", msg=" + data);

        // -702 accepts with 1. -703 rejects with "CONTINUE" so the game keeps running. Any other
        // code rejects with -1. Each case breaks, so the position of default does not matter.
        switch (statuscode) {

            case -702: // 游戏退出，你可以在这里结束游戏
                callback.onAccept(1, "成功");
                break;

            default:
                callback.onReject(-1, "失败");
                break;

            case -703: // 继续游戏
                callback.onReject(-1, "CONTINUE");
                break;

        }

        // Only the log call is guarded, and a throw from the listener above is not caught here.
        try {
            Log.d(TAG, "callback exit to C++, code=" + statuscode
                    + ", msg=" + data);
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }
}
