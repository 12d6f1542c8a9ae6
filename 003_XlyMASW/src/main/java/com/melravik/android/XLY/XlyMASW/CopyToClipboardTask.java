/*
 * Runnable posted by MainActivity.copyToClipboard that puts text on the system clipboard from the
 * UI thread. Below Honeycomb it uses the text-only android.text ClipboardManager, and otherwise
 * the android.content ClipboardManager with a plain-text ClipData.
 */
package com.melravik.android.XLY.XlyMASW;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

class CopyToClipboardTask implements Runnable {

    final MainActivity activity;
    final String text;

    CopyToClipboardTask(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // Any exception, for example when getActivityContext returns null before onCreate has run,
        // is caught and ignored, so a failed copy gives no feedback.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // The clipboard service is looked up through the static activeInstance, not
                // through the activity field held by this task.
                ClipboardManager clipboard = (ClipboardManager) MainActivity.getActivityContext()
                        .getSystemService(
                                Context.CLIPBOARD_SERVICE);
                clipboard.setText(this.text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MainActivity
                        .getActivityContext()
                        .getSystemService(
                                Context.CLIPBOARD_SERVICE);
                // "message" is the clip's label, and the text itself is stored as plain text.
                ClipData clip = ClipData
                        .newPlainText("message", this.text);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {

        }
    }
}
