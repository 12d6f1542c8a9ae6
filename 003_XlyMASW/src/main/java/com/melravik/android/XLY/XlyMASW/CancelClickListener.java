/*
 * Negative button of the Back-key exit dialog; its click body is empty, so the dialog just closes
 * and the game continues.
 */
package com.melravik.android.XLY.XlyMASW;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
