/*
 * Handles SDK init results. A failure clears MainActivity.sdkInitialized and calls init again with
 * the same arguments, while success sets the flag and starts a login if loginRequested is already
 * true.
 */
package com.melravik.android.XLY.XlyMASW;

import com.xileyouuc.Sdk;
import com.xileyouuc.User;
import com.xileyouuc.notifier.InitNotifier;

class SdkInitListener implements InitNotifier {
    final MainActivity activity;

    SdkInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String result, String obj) {
        MainActivity.sdkInitialized = false;
        // Each failure re-runs init through activeInstance, so repeated failures lead to repeated
        // attempts.
        Sdk.getInstance().init(MainActivity.activeInstance, "APP_ID_PLACEHOLDER",
                "APP_KEY_PLACEHOLDER");
    }

    @Override
    public void onSuccess() {
        MainActivity.sdkInitialized = true;
        if (MainActivity.loginRequested) {
            User.getInstance().login(MainActivity.activeInstance);
        }
    }
}
