/*
 * Answers string commands from the game side. Three system queries are handled here, and any other
 * command goes to the first listener whose prefix matches; it returns an empty string when nothing
 * matches or an error occurs. Also keeps an in-memory key/value store, forwards event codes to a
 * Unity object, and asks the main activity to close.
 */
package com.tordetix.scryer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ScryerJNI {
	protected static Map<String, String>  registry_map = new HashMap<String, String>();
	protected static Vector<ScryerCommandListener> 	commandListeners = new Vector<ScryerCommandListener>();
	
	public static void addCommandListener(final ScryerCommandListener l) {
		commandListeners.remove(l);
		commandListeners.add(l);
	}
	
	public static void removeCommandListener(final ScryerCommandListener l) {
		commandListeners.remove(l);
	}
	
	public static String handleCommand(String cmd, String param) {
		try {
			if ("system:wifi_signal_level".equals(cmd)) {
				// param must parse as an int; a non-numeric value throws NumberFormatException,
				// which is caught below so the caller gets an empty string.
				return String.valueOf(Platform.getWifiSignalStrength(Integer.parseInt(param)));
			} else if ("system:battery_level".equals(cmd)) {
				return String.valueOf(Platform.batteryLevel);
			} else if ("system:total_memory".equals(cmd)) {
				return String.valueOf(getTotalMemory());
			} else {
				for (int i = 0; i < commandListeners.size(); ++i) {
					if (cmd.startsWith(commandListeners.get(i).getCommandPrefix())) {
						return commandListeners.get(i).handleCommand(cmd, param);
					}
				}
			}
	    } catch (Throwable e)  {
			e.printStackTrace();
		}
	    
		return "";
	}
	
	@SuppressLint("NewApi")
	public static long getTotalMemory() {
		// totalMem is available from API 16 on; older devices, or a failure while reading it, fall
		// through to the fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				ActivityManager activityManager = (ActivityManager) Platform.mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				return memoryInfo.totalMem;
			} catch (Exception e) {	
			}
		}
		
		// Fallback of 512 MB when the real value is unavailable
		return 256*1024*1024*2L;
	}
	
	public static void sendEvent(int eventCode,Object object) {
		
		Log.i("partnerEvent", String.valueOf(eventCode));
		// Only the event code reaches Unity, as a string, sent to the partnerEvent method of the
		// ScryerEventReceiver object.
		UnityPlayer.UnitySendMessage("ScryerEventReceiver", "partnerEvent", String.valueOf(eventCode));
		Log.i("send partnerEvent ok", String.valueOf(eventCode));
	}
	
	public static String getSystemProperty(String key ,String defaultValue) {
		// containsKey is checked rather than testing get() for null, so a key stored with a null
		// value returns null, not the default.
		if (registry_map.containsKey(key)) {
			return registry_map.get(key);
		}
		return defaultValue;
	}
	
	public static void setSystemProperty(final String key, final String value) {
		if (registry_map != null) {
			Log.i("setSystemProperty",key+value);
			registry_map.put(key, value);
        }
    }
	
	public static void exitGame()
	{
		// finish() is wrapped in a Runnable and handed to Platform.invoke; an error it throws is
		// printed, not propagated.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					Platform.mainActivity.finish();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
		
		Platform.invoke(r);
	}
}
