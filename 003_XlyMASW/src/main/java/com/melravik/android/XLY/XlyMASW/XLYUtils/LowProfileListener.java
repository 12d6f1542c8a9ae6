/*
 * Hides the status and navigation bars. ActivateImmersiveMode sets the immersive flags on the
 * window's decor view and registers a listener that hides the bars again whenever the system shows
 * them; volume keys bring the bars up, so onKeyDown re-applies the mode for them.
 */
package com.melravik.android.XLY.XlyMASW.XLYUtils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public class LowProfileListener implements View.OnSystemUiVisibilityChangeListener {

	static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	final View decorView;

	LowProfileListener(View decorView) {
		this.decorView = decorView;
	}

	public static void ActivateImmersiveMode(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
		decorView.setOnSystemUiVisibilityChangeListener(new LowProfileListener(decorView));
	}

	public static void onKeyDown(Activity activity, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			ActivateImmersiveMode(activity);
		}
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// The bars came back (for example after a swipe from the edge): hide them again.
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
		}
	}
}
