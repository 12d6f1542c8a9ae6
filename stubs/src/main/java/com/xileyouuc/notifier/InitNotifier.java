// Stand-in for the channel SDK com.xileyouuc: callback for the result of Sdk.init.
package com.xileyouuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String result, String obj);
}
