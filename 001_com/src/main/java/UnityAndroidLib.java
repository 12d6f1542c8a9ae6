/*
 * Static helpers that Unity script code can call to read device identity values and a storage path
 * through the current Unity activity. Each getter catches its own failures and returns an empty
 * string rather than null, logging the cause through PrintLog to standard output. getDeviceID
 * tries several identifiers in turn and caches the result in a static field, so only its first
 * call does the lookups.
 */
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UnityAndroidLib {
	/**
	 * Cache for getDeviceID; null means not yet resolved, and an empty string means every source
	 * failed, which is cached too, so the lookups are never retried.
	 */
	public static String deviceID = null;
	public static String getPhoneNumber()
	{
		String ret = "";
		try {
			TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				// getLine1Number may return null, which is turned into an empty string below; any
				// exception lands in the catch and also leaves "".
				ret = tm.getLine1Number();
				if(ret == null){
					ret = "";
					PrintLog("getLine1Number is null");
				}
				else{
					PrintLog("getLine1Number is ["+ ret + "]");
				}
			}
			else{
				PrintLog("TelephonyManager is null");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			PrintLog("getLine1Number error " + e.toString());
		}
		
		return ret;
	}
	
	public static String getMacAddress()
	{
		String macAddr = "";
		try {
			WifiManager wifiMgr = (WifiManager)UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr != null){
				WifiInfo info = wifiMgr.getConnectionInfo();
				if(info != null){
					macAddr = info.getMacAddress();
					if (null != macAddr) {
						// Example: "aa:bb:cc:11:22:33" becomes "AABBCC112233".
						macAddr = macAddr.toUpperCase();  
						macAddr = macAddr.replaceAll(":", "");  
					}
					else{
						PrintLog("getMacAddress macAddr is null");	
					}
				}
				else{
					PrintLog("getMacAddress wifi info is null");
				}
			}
			else{
				PrintLog("getMacAddress wifiMgr is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog("getMacAddress error " + e.toString());			
		}
		return macAddr;
	}
	
	public static String getDeviceID() {
		// Sources are tried in order: telephony device id, ANDROID_ID, then Build.SERIAL; each
		// rejected value is reset to null so the next source is tried.
		if (deviceID == null) {
            try {
                TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // A null manager or a missing permission throws here; the Throwable catch swallows
                // it and leaves deviceID null.
                deviceID = tm.getDeviceId();
            } catch (Throwable tr) {
            }

            // Discard short or zero-filled IMEIs
            if (deviceID != null && (deviceID.length() < 10 || deviceID.contains("000000"))) {
                deviceID = null;
            }

            if (deviceID == null) {
                deviceID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // An empty ANDROID_ID or the one listed constant value is discarded as well.
                if (deviceID != null && (deviceID.length() == 0 || deviceID.equals("9774d56d682e549c"))) {
                    deviceID = null;
                }
            }

            if (deviceID == null) {
                try {
                	// SERIAL is a static field read by reflection, hence the null receiver; any
                	// failure leaves deviceID null.
                	deviceID = (String) Build.class.getDeclaredField("SERIAL").get(null);
                } catch (Throwable e) {
                }
            }

            if (deviceID == null) {
                deviceID = "";
            }
		}
		
		PrintLog("getDeviceID "  + deviceID);
		return deviceID;
	}
	
	public static String persistentDataPath() {
		String path = "";
		try {
	        File baseDir;

	        // App-specific external storage is preferred; the internal files directory is used
	        // when the external one is null or does not exist.
	        baseDir = UnityPlayer.currentActivity.getApplicationContext().getExternalFilesDir(null);
	        if (baseDir == null || !baseDir.exists()) {
	        	baseDir = UnityPlayer.currentActivity.getApplicationContext().getFilesDir();
	        }
	        
	        path = baseDir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return path;
    }
	
	public static void PrintLog(String msg){
		System.out.println("UnityLib : " + msg);
	}   
}
