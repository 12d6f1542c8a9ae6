// Stand-in for the utdid device-id library: one random id per app install, kept in preferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTUtdid {
    private static UTUtdid sInstance;
    private final String value;

    private UTUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).apply();
        }
        value = id;
    }

    public static synchronized UTUtdid instance(Context context) {
        if (sInstance == null) {
            sInstance = new UTUtdid(context);
        }
        return sInstance;
    }

    public String getValue() {
        return value;
    }
}
