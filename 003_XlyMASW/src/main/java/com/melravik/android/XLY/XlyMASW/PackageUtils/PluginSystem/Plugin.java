/*
 * Callbacks that every plugin implements for PluginManager: init runs once, right after the
 * instance is created by reflection, the lifecycle methods are relayed from the activity, and
 * onActivityResult may return true to stop later plugins.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface Plugin {
	/**
	 * Initialize the plugin.
	 *
	 * @param activity The parent activity.
	 */
	public void init(Activity activity, ViewGroup layout);

	public void onPause();

	public void onStart();

	public void onResume();

	public void onStop();

	public void onDestroy();

	public void onRestart();

	/**
	 * Get an Intent result.
	 * If this returns true, further plugins will not be executed.
	 *
	 * @return true if no further plugin should receive the event.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
