/*
 * After a successful logout, a new SDK login starts immediately through activeInstance; a failed
 * logout runs an empty method and so does nothing.
 */
package com.melravik.android.XLY.XlyMASW;

import com.xileyouuc.User;
import com.xileyouuc.notifier.LogoutNotifier;

class LogoutListener implements LogoutNotifier {
    final MainActivity activity;

    LogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String result, String obj) {
    }

    @Override
    public void onSuccess() {
        User.getInstance().login(MainActivity.activeInstance);
    }
}
