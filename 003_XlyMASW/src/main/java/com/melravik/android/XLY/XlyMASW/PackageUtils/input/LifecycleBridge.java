/*
 * Connects the activity to PluginManager. init registers the activity with AndroidUtils before
 * loading plugins, and resume and pause wrap the plugin callbacks between AndroidUtils hooks run
 * in a fixed order.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.input;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.melravik.android.XLY.XlyMASW.PackageUtils.AndroidUtils;
import com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem.PluginManager;

/**
 * Plugin manager class.
 *
 * All plugins are called through this class.
 */
public class LifecycleBridge {
    private PluginManager pluginManager = new PluginManager();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The consumed flag from PluginManager is discarded, so callers cannot tell whether a
        // plugin handled the result.
        pluginManager.onActivityResult(requestCode, resultCode, data);
    }

    public void init(Activity activity, ViewGroup layout) {
        // The activity reference is set first, so it is in place before any plugin's init runs.
        AndroidUtils.SetActivityRef(activity);
        pluginManager.init(activity, layout);
    }

    public void onResume() {
        AndroidUtils.onPreNativeResume();
        pluginManager.onResume();
        AndroidUtils.onResume();
        pluginManager.onStart();
        AndroidUtils.onPostNativeResume();
    }

    public void onPause() {
        AndroidUtils.onPreNativePause();
        pluginManager.onPause();
        AndroidUtils.onPause();
        pluginManager.onStop();
        AndroidUtils.onPostNativePause();
    }

    public void onStop() {
        pluginManager.onStop();
    }

    public void onRestart() {
        pluginManager.onRestart();
    }

    public void onDestroy() {
        pluginManager.onDestroy();
    }
}
