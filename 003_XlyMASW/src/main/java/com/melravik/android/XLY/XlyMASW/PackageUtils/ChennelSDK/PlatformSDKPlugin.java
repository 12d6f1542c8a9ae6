/*
 * Exposes static entry points that turn SDK requests into messages on a Handler. The handler calls
 * back into this instance, which forwards each request to a PlatformSDKListener created during
 * init. Pay and role updates carry a string map, and that map travels as a Bundle. The static
 * methods reach the instance through the static instance field, so init must have run before any of them is called.
 * Pause, resume, restart and destroy are forwarded to the listener, while start and stop here do
 * nothing.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem.Plugin;
import com.xileyouuc.Extend;

import java.util.Map;

public class PlatformSDKPlugin implements Plugin {

    private static PlatformSDKPlugin instance = null;
    private Activity activity = null;
    private PlatformSDKListener listener = null;
    /**
     * Created with the implicit no-argument Handler constructor, so it binds to the Looper of the
     * thread constructing the plugin, and queued SDK calls run on that thread.
     */
    private Handler handler = new PlatformMessageHandler(this);

    public static final int MSG_INIT = 1;
    public static final int MSG_LOGIN = 2;
    public static final int MSG_START = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_UPDATE_ROLE = 5;
    public static final int MSG_PAY = 6;

    public static void CallSDKFunction(int msg) {
        instance.handler.sendEmptyMessage(msg);
    }

    public static void CallSDKFunctionWithParam(int msg, Map<String, String> data) {
        // An empty map sends nothing, so the request is silently dropped; a null map throws
        // NullPointerException.
        if (!data.isEmpty()) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            Message message = new Message();
            message.setData(bundle);
            message.what = msg;
            instance.handler.sendMessage(message);
        }
    }

    public static String GetSDKPlatformStr() {
        return Extend.getInstance().getExtrasConfig("USER_PREFIX");
    }

    public static int GetSDKPlatformType() {
        return 6;
    }

    final void pay(Bundle bundle) {
        if (listener != null) {
            listener.pay(activity, bundle);
        }
    }

    final void updateRoleInfo(Bundle bundle) {
        if (listener != null) {
            listener.updateRoleInfo(bundle);
        }
    }

    /**
     * Until this runs, listener is null and every forwarding method is a no-op.
     */
    private void initSdk() {
        listener = new PlatformSDKImpl();
        if (listener != null) {
            listener.attach(activity);
        }
    }

    final void login() {
        if (listener != null) {
            listener.login(activity);
        }
    }

    final void startSdk() {
        if (listener != null) {
            listener.onStart(activity);
        }
    }

    final void stopSdk() {
        if (listener != null) {
            listener.onStop(activity);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPause(activity);
        }
    }

    @Override
    public void init(Activity myActivity, ViewGroup layout) {
        activity = myActivity;
        // instance is set before initSdk, and a later init on another instance takes over the static
        // entry points.
        instance = this;
        initSdk();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets PluginManager pass the result on to later plugins.
        return false;
    }

    @Override
    public void onResume() {
        if (listener != null) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
        if (listener != null) {
            listener.onRestart(activity);
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.onDestroy(activity);
        }
    }

}
