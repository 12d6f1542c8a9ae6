package com.tordetix.scryer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Callback contract for forwarding activity lifecycle, back-key, intent, saved-state,
 * configuration and result events to components such as BrightnessAdjustment, which register
 * themselves with the application.
 */
public interface ApplicationListener {
	void onActivityCreate();
	void onActivityStart();
	void onActivityResume();
	void onActivityPause();
	void onActivityStop();
	void onActivityDestroy();
	boolean onKeyBackDown();
	void onRestart();
	void onNewIntent(Intent intent);
	void onSaveInstanceState(Bundle outState);
	void onConfigurationChanged(Configuration newConfig);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
