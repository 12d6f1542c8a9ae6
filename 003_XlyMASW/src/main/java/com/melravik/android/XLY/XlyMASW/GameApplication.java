/*
 * Application entry point; onCreate only defers to the base class startup.
 */
package com.melravik.android.XLY.XlyMASW;

/**
 * Application入口
 *
 */
public class GameApplication extends com.xileyouuc.GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
