/*
 * Runnable posted by sendToBackground; moveTaskToBack(true) moves the whole task behind others
 * while the game keeps running.
 */
package com.melravik.android.XLY.XlyMASW;

class SendToBackgroundTask implements Runnable {
    final MainActivity activity;

    SendToBackgroundTask(MainActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.activity.moveTaskToBack(true);
    }
}
