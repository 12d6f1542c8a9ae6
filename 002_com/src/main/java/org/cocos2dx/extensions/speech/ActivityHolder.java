package org.cocos2dx.extensions.speech;

import android.app.Activity;

/** The game's activity, set when it starts, for the speech engine's player. */
public class ActivityHolder {
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static Activity getActivity() {
        return activity;
    }
}
