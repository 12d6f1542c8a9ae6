// Stand-in for the channel SDK com.xileyouuc: payment answers as for a person who has not paid.
package com.xileyouuc;

import android.app.Activity;

import com.xileyouuc.entity.GameRoleInfo;
import com.xileyouuc.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        final Platform platform = Platform.getInstance();
        Sdk.main.post(() -> {
            if (User.getInstance().getUserInfo(activity) == null) {
                platform.payNotifier.onFailed("pay failed", order.getCpOrderID(), "not logged in");
            } else if (order.getAmount() <= 0 || order.getCount() <= 0) {
                platform.payNotifier.onFailed("pay failed", order.getCpOrderID(), "invalid order");
            } else {
                platform.payNotifier.onFailed("pay failed", order.getCpOrderID(), "unpaid");
            }
        });
    }
}
