// Stand-in for the channel SDK com.xileyouuc: callback for the result of User.logout.
package com.xileyouuc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String result, String obj);
}
