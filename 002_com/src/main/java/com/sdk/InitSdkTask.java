/*
 * Runnable that starts SDK initialization with prebuilt parameters on the bridge's activity.
 * UcSdkBridge posts it to the main looper.
 */
package com.sdk;

import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.param.SDKParams;

class InitSdkTask implements Runnable {

    private final SDKParams params;

    InitSdkTask(SDKParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        try {
            UCGameSdk.defaultSdk().initSdk(UcSdkBridge.activity, params);
            // The log line reads the activity's intent, so the activity must still be set when
            // this runs.
            Log.d("JNI_AcmeUCGameSdk", "初始化  init SDK ........."+"_pullupInfo:"+UcSdkBridge.pullupInfo+ "   "+UcSdkBridge.activity.getIntent().getDataString());
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }
}
