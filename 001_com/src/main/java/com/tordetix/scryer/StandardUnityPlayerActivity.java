/*
 * Unity player activity that forwards each lifecycle, key, configuration, result and intent
 * callback to a ScryerApplication. It calls the application's pre hooks before the matching super
 * call and its post hooks after it. Static methods give the game side entry points for commands,
 * the ScryerJNI property store and local notifications, which are scheduled through
 * Platform.mainActivity.
 */
package com.tordetix.scryer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.tordetix.scryer.notification.LocalNotificationService;
import com.unity3d.player.UnityPlayerActivity;

public class StandardUnityPlayerActivity extends UnityPlayerActivity {
	/**
	 * Not assigned in this class; it must be non-null before onCreate runs, because every callback
	 * dereferences it.
	 */
	protected ScryerApplication application;
	
	@Override
	public void onCreate(Bundle icicle) {
		Log.i("scryer","onCreate()");
		// preCreate runs before super.onCreate, so Platform.init happens before the superclass's
		// setup; postCreate runs after it.
		application.preCreate(icicle);
        super.onCreate(icicle);
        application.postCreate(icicle);
    }
	
    @Override
	protected void onResume() {
    	Log.i("scryer","onResume()");
    	application.preResume();
    	super.onResume();
    	application.postResume();
    }
    
    @Override
	protected void onPause() {
    	Log.i("scryer","onPause()");
    	application.prePause();
    	super.onPause();
    	application.postPause();
    }
    
    @Override
	protected void onDestroy() {
    	Log.i("scryer","onDestroy()");
    	application.preDestroy();
    	super.onDestroy();
    	// For the primary instance postDestroy calls System.exit, so it has to stay after
    	// super.onDestroy.
    	application.postDestroy();
    }
    
    @Override
	protected void onRestart() {
    	Log.i("scryer","onRestart()");
        super.onRestart();
        application.postRestart();
    }
    
    @Override
	protected void onStart() {
    	Log.i("scryer","onStart()");
        super.onStart();
        application.postStart();
    }
    
    @Override
    protected void onStop() {
    	Log.i("scryer","onStop()");
        super.onStop();
        application.postStop();
    }    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	application.preCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	application.postWindowFocusChanged(hasFocus);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits in order: the Unity player, then the application, then the default
        // handler. For example, if the Unity player does not consume volume down,
        // ScryerApplication returns false for it and super.onKeyDown still runs. The back key is
        // consumed by the application.
        return mUnityPlayer.onKeyDown(keyCode, event) || application.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);          
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return mUnityPlayer.onKeyUp(keyCode, event) || application.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	Log.i("scryer","onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
		application.postConfigurationChanged(newConfig);
	}
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        application.onSaveInstanceState(outState);
    }
	
    @Override
    public void onLowMemory() {
    	Log.i("scryer","onLowMemory()");
        super.onLowMemory();
        application.postLowMemory();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other callbacks, the application is notified before the super call here.
        application.onActivityResult(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    application.onNewIntent(intent);
	}
    
    
	public static String handlerCommand(String cmd, String param)
	{
		return ScryerJNI.handleCommand(cmd, param);
	}
	
	public static String getCommandPrefix()
	{
		return null;
	}
	
	public static void setSystemProperty(final String key, final String value) {
		ScryerJNI.setSystemProperty(key, value);
	}

	public static String getSystemProperty(String key ,String defaultValue) {
		return ScryerJNI.getSystemProperty(key, defaultValue);
	}
	
	// repeatType: 0 = once, 1 = daily, otherwise weekly
	public static void sendLocalNotification(int messageID, String messageContent, int badge, int delaySeconds, int repeatType)
	{
		Log.i("scryer","sendLocalNotification " + messageID + ":" + messageContent + ":" + badge + ":" + delaySeconds + ":" + repeatType);
		if(repeatType==0)
		{
			// 1000L makes the seconds-to-milliseconds product a long. For example, 3,000,000 s
			// gives 3,000,000,000 ms, which is above the int limit of 2,147,483,647. A zero repeat
			// type uses the overload with no repeat interval.
			LocalNotificationService.sendNotification(Platform.mainActivity,messageID, messageContent, badge, 1000L*delaySeconds);
		}else if(repeatType==1)
		{
			// The daily repeat interval is 24*3600*1000 = 86400000 ms. The weekly one below is
			// seven times that, 604800000 ms.
			LocalNotificationService.sendNotification(Platform.mainActivity,messageID, messageContent, badge, 1000L*delaySeconds, 24*3600*1000L);
		}else {
			// Any repeatType other than 0 or 1, such as 2 or -1, is scheduled weekly.
			LocalNotificationService.sendNotification(Platform.mainActivity,messageID, messageContent, badge, 1000L*delaySeconds, 7*24*3600*1000L);
		}
	}

	public static void cancelLocalNotification(int messageID)
	{
		Log.i("scryer","cancelLocalNotification " + messageID);
		LocalNotificationService.cancelNotification(Platform.mainActivity, messageID);
	}
	
	public static void cancelAllLocalNotifications()
	{
		Log.i("scryer","cancelAllLocalNotifications");
		LocalNotificationService.cancelAllNotifications(Platform.mainActivity);
	}
}
