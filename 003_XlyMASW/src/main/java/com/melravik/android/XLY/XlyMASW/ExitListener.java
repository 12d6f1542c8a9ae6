/*
 * When the SDK reports a successful exit, the game ends without restart through exitApp; a
 * reported exit failure does nothing.
 */
package com.melravik.android.XLY.XlyMASW;

import com.xileyouuc.notifier.ExitNotifier;

class ExitListener implements ExitNotifier {
    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String result, String obj) {
    }

    @Override
    public void onSuccess() {
        activity.exitApp(false);
    }
}
