/*
 * Retry button of the login-failure dialog built by LoginListener; each click starts a fresh SDK
 * login on MainActivity.activeInstance.
 */
package com.melravik.android.XLY.XlyMASW;

import android.content.DialogInterface;

import com.xileyouuc.User;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoginListener owner;

    RetryClickListener(LoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        User.getInstance().login(MainActivity.activeInstance);
    }
}
