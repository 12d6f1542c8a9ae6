/*
 * Calls the SDK exit flow with the shared bridge activity and logs the SDK's not-initialized or
 * missing-activity exceptions. UcSdkBridge.exitSdk runs it on the UI thread.
 */
package com.sdk;

import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;

class ExitTask implements Runnable {

    @Override
    public void run() {
        // 退出
        try {
            // The activity is read when the task runs, not when it is created.
            UCGameSdk.defaultSdk().exit(UcSdkBridge.activity, null);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e.getMessage(), e);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e.getMessage(), e);
        }
    }
}
