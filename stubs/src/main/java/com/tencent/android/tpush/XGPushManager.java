// Stand-in for Tencent's push service: registration answers at once with a device token made
// from the app's package and its Android id.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(context.getPackageName() + ":" + androidId, 0);
    }
}
