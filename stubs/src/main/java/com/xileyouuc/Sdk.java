// Stand-in for the channel SDK com.xileyouuc: init answers on the main thread, exit shows the SDK's
// own exit dialog; there is no server behind it.
package com.xileyouuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Sdk {
    private static final Sdk instance = new Sdk();
    static final Handler main = new Handler(Looper.getMainLooper());

    private boolean initialized;

    public static Sdk getInstance() {
        return instance;
    }

    boolean isInitialized() {
        return initialized;
    }

    public void init(final Activity activity, final String appId, final String appKey) {
        main.post(new Runnable() {
            @Override
            public void run() {
                initialized = activity != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
                if (Platform.getInstance().initNotifier == null) {
                    return;
                }
                if (initialized) {
                    Platform.getInstance().initNotifier.onSuccess();
                } else {
                    Platform.getInstance().initNotifier.onFailed("init failed", "missing activity, app id or app key");
                }
            }
        });
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setPositiveButton("退出", (dialog, which) -> {
                    if (Platform.getInstance().exitNotifier != null) {
                        Platform.getInstance().exitNotifier.onSuccess();
                    }
                })
                .setNegativeButton("继续游戏", (dialog, which) -> {
                    if (Platform.getInstance().exitNotifier != null) {
                        Platform.getInstance().exitNotifier.onFailed("cancel", "exit cancelled");
                    }
                })
                .show();
    }

    // The lifecycle hooks keep no state in this stand-in.
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
