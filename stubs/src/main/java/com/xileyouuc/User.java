// Stand-in for the channel SDK com.xileyouuc: login asks for an account name in a dialog and signs in
// a user made from that name; no account server is asked.
package com.xileyouuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.xileyouuc.entity.GameRoleInfo;
import com.xileyouuc.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    private UserInfo userInfo;
    private GameRoleInfo roleInfo;

    public static User getInstance() {
        return instance;
    }

    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return roleInfo;
    }

    public void login(Activity activity) {
        final Platform platform = Platform.getInstance();
        if (!Sdk.getInstance().isInitialized()) {
            Sdk.main.post(() -> platform.loginNotifier.onFailed("login failed", "sdk not initialized"));
            return;
        }
        final EditText account = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("登录", (dialog, which) -> {
                    String name = account.getText().toString().trim();
                    if (name.isEmpty()) {
                        platform.loginNotifier.onFailed("login failed", "empty account name");
                        return;
                    }
                    userInfo = new UserInfo(Integer.toHexString(name.hashCode()), name,
                            UUID.randomUUID().toString(), UUID.randomUUID().toString());
                    platform.loginNotifier.onSuccess(userInfo);
                })
                .setNegativeButton("取消", (dialog, which) -> platform.loginNotifier.onCancel())
                .show();
    }

    public void logout(Activity activity) {
        if (userInfo == null) {
            Platform.getInstance().logoutNotifier.onFailed("logout failed", "not logged in");
            return;
        }
        userInfo = null;
        roleInfo = null;
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
    }
}
