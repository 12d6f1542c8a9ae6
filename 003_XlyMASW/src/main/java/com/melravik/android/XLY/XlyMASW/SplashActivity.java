/*
 * Splash screen with a white background that starts MainActivity when the splash ends and then
 * finishes itself.
 */
package com.melravik.android.XLY.XlyMASW;

import android.content.Intent;
import android.graphics.Color;

import com.xileyouuc.GameSplashActivity;

/**
 * 启动画面
 *
 */
public class SplashActivity extends GameSplashActivity {

	/**
	 * 返回启动画面背景色
	 */
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Intent intent =
				new Intent(SplashActivity.this,
						MainActivity.class);
		startActivity(intent);

		// Finishing removes the splash from the back stack, so Back from the game does not return
		// to it.
		finish();
	}

}
