// Stand-in for the Hb ad SDK's splash activity: hands itself to HbSplashMgr while it lives.
package com.hb.api;

import android.app.Activity;
import android.os.Bundle;

public class HbSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HbSplashMgr.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        HbSplashMgr.getInstance().detach(this);
        super.onDestroy();
    }
}
