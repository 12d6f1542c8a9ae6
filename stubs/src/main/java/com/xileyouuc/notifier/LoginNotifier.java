// Stand-in for the channel SDK com.xileyouuc: callback for the result of User.login.
package com.xileyouuc.notifier;

import com.xileyouuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String result, String obj);
}
