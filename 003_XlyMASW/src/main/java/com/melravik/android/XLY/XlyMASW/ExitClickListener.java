/*
 * Exit button of the login-failure dialog; it reaches MainActivity through the owning
 * LoginListener and exits without restart.
 */
package com.melravik.android.XLY.XlyMASW;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoginListener owner;

    ExitClickListener(LoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.exitApp(false);
    }
}
