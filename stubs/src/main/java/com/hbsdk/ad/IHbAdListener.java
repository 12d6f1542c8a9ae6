// Stand-in for the Hb ad SDK's ad listener interface.
package com.hbsdk.ad;

public interface IHbAdListener {
    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();

    void onAdFailed(HbAdError error);

    void onAdReady();
}
