package com.sdk;

import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;

class LoginTask implements Runnable {

    /**
     * Runs on the UI thread; the result comes back as an SDK event. Failures are only logged.
     */
    @Override
    public void run() {
        try {
            UCGameSdk.defaultSdk().login(UcSdkBridge.activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e.getMessage(), e);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", e.getMessage(), e);
        }
    }
}
