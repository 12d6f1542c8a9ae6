/*
 * Positive button of the Back-key exit dialog; exitApp(false) finishes the activity, and the
 * process is then killed without a scheduled restart.
 */
package com.melravik.android.XLY.XlyMASW;

import android.content.DialogInterface;

class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitApp(false);
    }

}
