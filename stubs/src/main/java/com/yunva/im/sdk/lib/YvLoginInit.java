// Stand-in for Yunva's voice SDK: starting it with the app's id does nothing here.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String id) {
    }
}
