// Stand-in for the channel SDK com.xileyouuc: channel settings are read from the application's
// meta-data; a missing key gives "".
package com.xileyouuc;

import android.os.Bundle;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String getExtrasConfig(String key) {
        if (GameApplication.context == null) {
            return "";
        }
        Bundle metaData = GameApplication.context.getApplicationInfo().metaData;
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
