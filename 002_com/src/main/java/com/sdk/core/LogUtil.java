/*
 * Thin wrapper that logs a message and throwable at error level through android.util.Log.
 */
package com.sdk.core;

import android.util.Log;

public final class LogUtil {
	
	public static void logError(String tag,String message,Throwable t){
		Log.e(tag, message, t);
	}

}
