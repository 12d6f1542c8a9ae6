/*
 * Reacts to SDK login results. A cancel starts login again, a failure shows a dialog with Retry
 * and Exit buttons, and success builds a pipe-separated extend string and passes it with the uid
 * and token to native code.
 */
package com.melravik.android.XLY.XlyMASW;

import android.app.AlertDialog;

import com.melravik.android.XLY.XlyMASW.PackageUtils.JNIBridge;
import com.xileyouuc.Extend;
import com.xileyouuc.User;
import com.xileyouuc.entity.UserInfo;
import com.xileyouuc.notifier.LoginNotifier;

class LoginListener implements LoginNotifier {
    final MainActivity activity;

    LoginListener(MainActivity activity) {
        this.activity = activity;
    }

    // 登录取消时触发，重新发起登录
    @Override
    public void onCancel() {
        User.getInstance().login(MainActivity.activeInstance);
    }

    // 登录失败时触发，弹出对话框让用户选择重试或退出
    @Override
    public void onFailed(String result, String obj) {
        // The message is result and obj joined with no separator; the buttons map to
        // RetryClickListener and ExitClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activeInstance)
                .setTitle("登录失败").setMessage(result + obj)
                .setPositiveButton("重试", new RetryClickListener(this))
                .setNegativeButton("退出", new ExitClickListener(this));
        builder.show();
    }

    // 登录成功时触发，可以通过userInfo参数获取登录用户的详细信息
    @Override
    public void onSuccess(UserInfo userInfo) {
        String channel = userInfo.getChannelToken();
        String token = userInfo.getToken();
        String uid = userInfo.getUID();
        String userName = userInfo.getUserName();

        String extend = Extend.getInstance().getExtrasConfig("USER_PREFIX");
        // For example, prefix "P", channel "c" and user name "u" give "P|c|u|1.0.2"; a null prefix
        // would begin the string with "null" under Java string concatenation.
        extend += "|" + channel + "|" + userName + "|1.0.2";

        JNIBridge.NativeTransferSDKLogin(uid, token, extend);
    }

}
