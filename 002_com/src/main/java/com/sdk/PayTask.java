/*
 * Runnable that starts the SDK payment flow with prebuilt parameters on the shared bridge
 * activity. Bad arguments, an SDK that is not initialized, and a missing activity are each logged.
 */
package com.sdk;

import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

class PayTask implements Runnable {

    private final SDKParams params;

    PayTask(SDKParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        try {
            // Failures are only logged; no result is passed back to the caller.
            UCGameSdk.defaultSdk().pay(UcSdkBridge.activity, params);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", "传入参数错误异常处理" + e.getMessage(), e);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", "未初始化或正在初始化时，异常处理" + e.getMessage(), e);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            Log.e("JNI_AcmeUCGameSdk", "activity为空，异常处理" + e.getMessage(), e);
        }
    }
}
