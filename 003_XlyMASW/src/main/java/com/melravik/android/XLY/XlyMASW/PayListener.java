/*
 * Payment notifier registered in MainActivity.onCreate; all three callbacks (cancel, failure and
 * success) have empty bodies, so payment results trigger nothing here.
 */
package com.melravik.android.XLY.XlyMASW;

import com.xileyouuc.notifier.PayNotifier;

class PayListener implements PayNotifier {
    final MainActivity activity;

    PayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(String obj) {
    }

    @Override
    public void onFailed(String result, String obj, String status) {
    }

    @Override
    public void onSuccess(String obj, String status, String opt) {
    }
}
