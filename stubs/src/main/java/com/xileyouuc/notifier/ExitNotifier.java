// Stand-in for the channel SDK com.xileyouuc: callback for the result of Sdk.exit.
package com.xileyouuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String result, String obj);
}
