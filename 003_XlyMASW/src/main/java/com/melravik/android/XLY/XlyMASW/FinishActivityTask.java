/*
 * Runnable posted by exitApp that finishes the activity on the UI thread; onPause then sees
 * isFinishing and calls exitProcess.
 */
package com.melravik.android.XLY.XlyMASW;

class FinishActivityTask implements Runnable {
    final MainActivity activity;

    FinishActivityTask(MainActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.activity.finish();
    }
}
