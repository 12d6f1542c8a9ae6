/*
 * Activity-side helpers for the engine: keeps the activity reference and tells the engine when the
 * game pauses and resumes. The pre and post hooks, which LifecycleBridge runs around the plugin
 * callbacks, have nothing to do on this engine.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils;

import android.app.Activity;

public class AndroidUtils {

	static Activity activityRef = null;

	public static void SetActivityRef(Activity activity) {
		activityRef = activity;
	}

	public static void onPreNativePause() {
	}

	public static void onPause() {
		JNIBridge.NativeOnPause();
	}

	public static void onPostNativePause() {
	}

	public static void onPreNativeResume() {
	}

	public static void onResume() {
		JNIBridge.NativeOnResume();
	}

	public static void onPostNativeResume() {
	}
}
