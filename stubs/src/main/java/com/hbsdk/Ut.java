// Stand-in for the Hb ad SDK's log helper (com.hbsdk.Ut): writes to the Android log.
package com.hbsdk;

import android.util.Log;

public class Ut {
    public static final String TAG = "HbSdk";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }
}
