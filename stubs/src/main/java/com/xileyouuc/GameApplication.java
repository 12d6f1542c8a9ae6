// Stand-in for the channel SDK com.xileyouuc: the SDK's Application keeps the context for its settings.
package com.xileyouuc;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application {
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
