/*
 * Static holder of the main activity and helpers that query device, network and package details
 * through it. init must run first, because every getter dereferences mainActivity. init also
 * installs an uncaught-exception handler that exits the process, and registers a battery listener
 * that keeps batteryLevel as a percentage. Device ID and MAC address are cached after their first
 * lookup, and invoke runs work on eventThread through handler.
 */
package com.tordetix.scryer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * @category global
 */
public class Platform {

	public static Activity mainActivity;
	
	public static Handler handler;
	public static Thread eventThread;
	
	public static boolean showingPartnerLogo = false;
	public static int sdkVersion;
	public static boolean isActive;

	protected static String macAddr; 
	protected static String deviceID;
	/**
	 * Stays 100 until the first battery broadcast arrives.
	 */
	public static int batteryLevel = 100;

	public static void init(Activity act) {
		Log.i("scryer", "Platform.init()");
		mainActivity = act;

		// 设置全局的错误处理器
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				 System.exit(0);
			}
		});

		// 电池电量监听
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BroadcastReceiver(){
        	@Override public void onReceive(Context context, Intent intent) {
        		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
        			int level = intent.getIntExtra("level", 0);
        			int scale = intent.getIntExtra("scale", 100);
        			// Integer percentage: level 45 with scale 50 gives 90; a missing scale extra
        			// defaults to 100.
        			Platform.batteryLevel = level * 100 / scale;
        		}
            }
        };
        mainActivity.registerReceiver(batteryReceiver,ifilter);
	}
	
	/** The battery listener that init registers; ScryerApplication unregisters it. */
	static BroadcastReceiver batteryReceiver;

	public static void restart() {
		mainActivity.finish();
	}
	
	/**
	 * 切换到主线程执行
	 * @param r
	 */
	public static void invoke(Runnable r) {
		// Runs inline when already on eventThread; otherwise the work is queued on handler and
		// runs later.
		if (Thread.currentThread() == eventThread) {
			r.run();
		} else {
			handler.post(r);
		}
	}
	
	/** 获得 deviceID，例如 IMEI */
	public static String getDeviceID() {
		// Falls back from the telephony ID, to ANDROID_ID, to Build.SERIAL read by reflection, and
		// finally to "", which is cached so the lookup is not repeated.
		if (deviceID == null) {
				try {
					TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
					deviceID = tm.getDeviceId();
				} catch (Throwable e) {
				}
				// Telephony IDs shorter than 10 characters or containing six zeros in a row are
				// rejected.
				if (deviceID != null && (deviceID.length() < 10 || deviceID.contains("000000"))) {
					deviceID = null;
				}
				if (deviceID == null) {
					deviceID = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
					if (deviceID != null) {
						// An empty ANDROID_ID and one fixed listed value are both rejected.
						if (deviceID.length() == 0 || deviceID.equals("9774d56d682e549c")) {
							deviceID = null;
						}
					}
				}
				if (deviceID == null) {
					try {
						deviceID = (String)android.os.Build.class.getDeclaredField("SERIAL").get(null);
					} catch (Throwable e) {
					}
				}
				if (deviceID == null) {
					deviceID = "";
				}
		}
		return deviceID;
	}

	/** 获得 mac 地址 */
	public static String getMacAddress() {
		// Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". An exception caches "", but a null
		// info or address leaves null, so the next call tries again.
		if (macAddr == null) {
			try {
				WifiManager wifiMgr = (WifiManager) mainActivity.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr != null) {
					WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
					if (info != null) {
						macAddr = info.getMacAddress();
						if (macAddr != null) {
							macAddr = macAddr.toUpperCase();
							macAddr = macAddr.replaceAll(":", "");
						}
					}
				}
			} catch (Throwable e) {
				macAddr = "";
			}
		}
		return macAddr;
	}

	public static String getPhoneNumber() {
		String ret = "";
		TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			ret = tm.getLine1Number();
			if (ret == null) {
				ret = "";
			}
		}
		return ret;
	}

	public static String getAPN() {
		ConnectivityManager manager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo mobileNetInfo= manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String currentAPN;
		if (mobileNetInfo == null) {
			currentAPN = "";
		} else {
			currentAPN = mobileNetInfo.getExtraInfo();
			if (currentAPN == null) {
				currentAPN = "";
			}
		}
		return currentAPN;
	}
	
	/** 从 manifest 文件中读取版本号 */
	public static String getClientVersion() {
		// Returned when the package lookup fails.
		String ver = "1.0.0";
		try {
			ver = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return ver;
	}
	
	/** 获得手机系统型号 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE + " " + Platform.getGLVersion();
	}

	/** 获得 gl 版本 */
	public static String getGLVersion() {
		PackageManager packageManager=mainActivity.getPackageManager();
		FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
		String ret = "1.0";
        if ( featureInfos != null && featureInfos.length > 0 ) {
            for ( FeatureInfo featureInfo : featureInfos ) {
                // Keeps the greatest version by string comparison, so "3.0" replaces "2.0"; the
                // result looks like "OpenGL3.0".
                if (ret.compareTo(featureInfo.getGlEsVersion()) < 0) {
                	ret = featureInfo.getGlEsVersion();
                }
            }
        }
        return "OpenGL" + ret;
	}
	
	/**
	 * level is the number of buckets; the result is a bucket index from calculateSignalLevel, or
	 * -1 when no connection info is available.
	 */
	public static int getWifiSignalStrength(int level) {
		WifiManager wifiMgr = (WifiManager) mainActivity.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr != null) {
			WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
			if (info != null) {
				return WifiManager.calculateSignalLevel(info.getRssi(), level);
			}
		}
		return -1;
	}
}
