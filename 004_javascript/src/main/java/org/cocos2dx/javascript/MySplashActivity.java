/*
 * Android splash activity that, on creation, shows a splash ad through the shared splash manager.
 * It first registers a listener that only logs ad events, then names the activity to open after
 * the ad, then asks for the ad by placement code.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.hb.api.HbSplashActivity;
import com.hb.api.HbSplashMgr;
import com.hbsdk.Ut;
import com.hbsdk.ad.HbAdError;
import com.hbsdk.ad.IHbAdListener;

public class MySplashActivity extends HbSplashActivity {

    String splashCode = "YOUR_SPLASH_CODE";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation with saved state, so the ad is requested
        // again each time.
        showSplash();
    }

    private void showSplash() {
        // The listener is registered before showSplash is called, so events from this showing can
        // reach it.
        HbSplashMgr.getInstance().createSplash(new IHbAdListener() {
            @Override
            public void onAdShow() {
                Ut.logD("Splash onAdShow...");
            }
            @Override
            public void onAdClick() {
                Ut.logD("Splash onAdClick...");
            }
            @Override
            public void onAdDismissed() {
                Ut.logD("Splash onAdDismissed...");
            }
            @Override
            public void onAdReward() {
            }
            @Override
            public void onAdFailed(HbAdError error) {
                // A failure is only logged; this class does not navigate onward itself.
                Ut.logD("Splash show fail:" + error.toString());
            }
            @Override
            public void onAdReady() {
                Ut.logD("Splash onAdReady...");
            }
        });
        //设置开屏广告结束后的跳转页面
        HbSplashMgr.getInstance().setSplashEntryClsNm(AppActivity.class.getName());
        Ut.logD("展示闪屏---->");
        //展示闪屏
        HbSplashMgr.getInstance().showSplash(splashCode);
    }
}
