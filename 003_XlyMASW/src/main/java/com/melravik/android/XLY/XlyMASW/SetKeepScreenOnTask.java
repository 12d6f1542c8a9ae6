/*
 * Runnable posted by MainActivity.setKeepScreenOn so that applyKeepScreenOn touches the
 * SurfaceView on the UI thread; keepOn is fixed when the task is created.
 */
package com.melravik.android.XLY.XlyMASW;

class SetKeepScreenOnTask implements Runnable {
    final MainActivity activity;
    final boolean keepOn;

    SetKeepScreenOnTask(MainActivity activity, boolean keepOn) {
        this.activity = activity;
        this.keepOn = keepOn;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.activity.applyKeepScreenOn(this.keepOn);
    }
}
