/*
 * Keeps screen brightness at or above a minimum level while the activity is in the foreground. On
 * resume it reads the system brightness mode: in manual mode it raises only this window's
 * brightness, while in automatic mode it rewrites the system-wide auto-brightness adjustment and
 * records the prior value. On pause it puts that prior value back, so a resume followed by a pause
 * is needed for the system setting to be restored.
 */
package com.tordetix.scryer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessAdjustment implements ApplicationListener{
	
	/**
	 * Fraction where 1.0 is full brightness: it is scaled by 255 for manual mode and assigned
	 * directly to the window's screenBrightness; the constructor overwrites this default.
	 */
	private float minLevel = 0.6f;
	/**
	 * Set only when onActivityResume wrote the system setting; it tells onActivityPause that there
	 * is a value to restore.
	 */
	private boolean autoBrightnessSettingIsChanged = false;
	private float previousAutoBrightnessLevel = 0.0f;
	
	public BrightnessAdjustment(float minLevel)
	{
		this.minLevel = minLevel;
		// Registers with the shared application at construction, so ScryerApplication.instance
		// must already exist.
		ScryerApplication.instance.addListener(this);
	}
	
	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityResume() {
		try {
	        int mode = android.provider.Settings.System.getInt(Platform.mainActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
			{
				int previousValue = android.provider.Settings.System.getInt(Platform.mainActivity.getContentResolver(), 
						android.provider.Settings.System.SCREEN_BRIGHTNESS);
				
				// Manual brightness runs from 0 to 255; with minLevel 0.6, minValue is (int)153.0
				// = 153.
				int minValue = (int) (255.0f * minLevel);
				if(previousValue < minValue) {
					Window window = Platform.mainActivity.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					// This overrides brightness for this window only; the system setting is
					// untouched, so pause has nothing to undo in this case.
					params.screenBrightness = minLevel;
					window.setAttributes(params);
				}
			}
			else
			{
				float previousValue = android.provider.Settings.System.getFloat(Platform.mainActivity.getContentResolver(), 
						"screen_auto_brightness_adj");
				
				// Auto-brightness adjustment ranges from -1 to 1
				float minValue = minLevel * 2.0f - 1.0f;
				
				// With minLevel 0.6, minValue is 0.2; a stored adjustment of -0.5 is raised to 0.2
				// and -0.5 is remembered for pause.
				if(previousValue < minValue) {
					android.provider.Settings.System.putFloat(Platform.mainActivity.getContentResolver(), 
							"screen_auto_brightness_adj", minValue);
					autoBrightnessSettingIsChanged = true;
					previousAutoBrightnessLevel = previousValue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityPause() {
		try {
			if(autoBrightnessSettingIsChanged) {
				// Cleared first so that a restore is attempted at most once per change, even if
				// reading the settings below throws.
				autoBrightnessSettingIsChanged = false;
				int mode = android.provider.Settings.System.getInt(Platform.mainActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
				// If the user switched to manual mode in the meantime, the adjustment is not
				// restored.
				if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				{
					float currentValue = android.provider.Settings.System.getFloat(Platform.mainActivity.getContentResolver(), 
							"screen_auto_brightness_adj");
					float minValue = minLevel * 2.0f - 1.0f;
					
					// Restore only if the user has not changed the level meanwhile
					if(Math.abs(currentValue - minValue) < 0.01f) {
						android.provider.Settings.System.putFloat(Platform.mainActivity.getContentResolver(), 
								"screen_auto_brightness_adj", previousAutoBrightnessLevel);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	public void onActivityDestroy() {
	}

	@Override
	public boolean onKeyBackDown() {
		return false;
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
