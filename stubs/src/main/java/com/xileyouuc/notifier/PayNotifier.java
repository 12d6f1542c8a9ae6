// Stand-in for the channel SDK com.xileyouuc: callback for the result of Payment.pay.
package com.xileyouuc.notifier;

public interface PayNotifier {
    void onSuccess(String obj, String status, String opt);

    void onCancel(String obj);

    void onFailed(String result, String obj, String status);
}
