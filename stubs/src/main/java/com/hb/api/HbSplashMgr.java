// Stand-in for the Hb ad SDK's splash manager: shows a plain splash view in the attached
// HbSplashActivity, closes it after SHOW_TIME_MS (or fails at once without a splash code),
// then starts the entry activity and finishes the splash.
package com.hb.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.hbsdk.ad.HbAdError;
import com.hbsdk.ad.IHbAdListener;

public class HbSplashMgr {
    public static final long SHOW_TIME_MS = 3000;

    private static final HbSplashMgr INSTANCE = new HbSplashMgr();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private IHbAdListener listener;
    private String entryClsNm;

    public static HbSplashMgr getInstance() {
        return INSTANCE;
    }

    void attach(Activity activity) {
        this.activity = activity;
    }

    void detach(Activity activity) {
        if (this.activity == activity) {
            handler.removeCallbacksAndMessages(null);
            this.activity = null;
        }
    }

    public void createSplash(IHbAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String splashCode) {
        final Activity shown = activity;
        final IHbAdListener l = listener;
        if (splashCode == null || splashCode.isEmpty()) {
            l.onAdFailed(new HbAdError(HbAdError.NO_AD, "no splash code"));
            goOn(shown);
            return;
        }
        l.onAdReady();
        TextView view = new TextView(shown);
        view.setText("Ad " + splashCode);
        view.setOnClickListener(v -> l.onAdClick());
        shown.setContentView(view);
        l.onAdShow();
        handler.postDelayed(() -> {
            l.onAdDismissed();
            goOn(shown);
        }, SHOW_TIME_MS);
    }

    private void goOn(Activity from) {
        if (from == null) {
            return;
        }
        if (entryClsNm != null) {
            from.startActivity(new Intent().setClassName(from, entryClsNm));
        }
        from.finish();
    }
}
