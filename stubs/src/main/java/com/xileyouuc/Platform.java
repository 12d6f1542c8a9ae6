// Stand-in for the channel SDK com.xileyouuc: holds the game's notifiers and display settings.
package com.xileyouuc;

import com.xileyouuc.notifier.ExitNotifier;
import com.xileyouuc.notifier.InitNotifier;
import com.xileyouuc.notifier.LoginNotifier;
import com.xileyouuc.notifier.LogoutNotifier;
import com.xileyouuc.notifier.PayNotifier;

public class Platform {
    private static final Platform instance = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    private boolean landScape;
    private boolean showExitDialog = true;

    public static Platform getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    /** True when the SDK shows its own exit dialog on Sdk.exit. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }
}
