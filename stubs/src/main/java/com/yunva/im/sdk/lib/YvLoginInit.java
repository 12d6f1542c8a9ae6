// Stand-in for Yunva's voice SDK: it only remembers the app id it was started with.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {
    public static String appId;

    public static void initApplicationOnCreate(Application application, String id) {
        appId = id;
    }
}
