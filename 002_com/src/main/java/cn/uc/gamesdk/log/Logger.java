/*
 * Writes the SDK's log lines to logcat as "method: message".
 */
package cn.uc.gamesdk.log;

import android.util.Log;

public final class Logger {
	private Logger() {
	}

	/**
	 * The tag is passed as given and only the message gets the method as a prefix: method "init"
	 * and message "ok" log as "init: ok".
	 */
	public static void debug(String tag, String method, String msg) {
		Log.d(tag, method + ": " + msg);
	}

	public static void debug(String tag, String method, String msg, Throwable tr) {
		Log.d(tag, method + ": " + msg, tr);
	}

	/**
	 * Log appends the stack trace of tr after the message.
	 */
	public static void warn(String tag, String method, String msg, Throwable tr) {
		Log.w(tag, method + ": " + msg, tr);
	}

	public static void error(String tag, String method, String msg, Throwable tr) {
		Log.e(tag, method + ": " + msg, tr);
	}
}
