/*
 * Base partner bridge that, on construction, records itself as the static instance and registers
 * with ScryerJNI as a command listener and with ScryerApplication as an application listener. A
 * command such as "partner:login" is dispatched by reflection to the public method of that name.
 * The parameter string is split on newlines, and each piece is passed as a String argument.
 * Constants name the parameter keys and callback event codes. The lifecycle callbacks here only
 * log, and subclasses add behaviour.
 */
package com.tordetix.scryer.partner;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.tordetix.scryer.ApplicationListener;
import com.tordetix.scryer.ScryerApplication;
import com.tordetix.scryer.ScryerCommandListener;
import com.tordetix.scryer.ScryerJNI;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PartnerInterface implements ApplicationListener, ScryerCommandListener {

	// Predefined parameters
	public static final String PARAM_SESSIONID = "partner:sessionid";
	public static final String PARAM_UID = "partner:uid";
	public static final String PARAM_EXTRAINFO = "partner:extrainfo";
	public static final String PARAM_ERRORMESSAGE = "partner:errormessage";

	// Predefined callback events
	public static final int EVENT_LOGIN_OK = 30001;
	public static final int EVENT_LOGIN_FAILED = 30002;
	public static final int EVENT_LOGIN_CANCELED = 30003;
	public static final int EVENT_CHARGE_OK = 30011;
	public static final int EVENT_CHARGE_FAILED = 30012;
	public static final int EVENT_CHARGE_CANCELED = 30013;
	public static final int EVENT_LOGOUT = 30021;


	/**
	 * Holds the most recently constructed partner; each constructor call overwrites it.
	 */
	public static PartnerInterface instance = null;

	public PartnerInterface() {
		Log.i("scryer","PartnerInterface Init Begin");
		instance = this;
		ScryerJNI.addCommandListener(this);
		// ScryerApplication.instance must already exist, or construction throws a
		// NullPointerException.
		ScryerApplication.instance.addListener(this);
		Log.i("scryer","PartnerInterface Init Over");
	}

	@Override
	public String getCommandPrefix() {
		return "partner:";
	}

	@Override
	public String handleCommand(String cmd, String param) {
		try {
			Log.i("scryer", cmd + ":" + param);
			// Dispatch to the public method named after the prefix, passing newline-separated string arguments.
			String funcName = cmd.substring(getCommandPrefix().length());
			String[] params = splitParams(param);
			Method[] methods = this.getClass().getMethods();
			Method method = null;
			// The first public method with that name wins, including inherited ones; with
			// overloads, the order getMethods returns decides which one is used.
			for (Method m : methods)
				if (m.getName().equals(funcName)) {
					method = m;
					break;
				}
			if (method == null)
				throw new NoSuchMethodError(funcName);
			Class<?>[] paramTypes = method.getParameterTypes();
			// Extra pieces are ignored. A single-parameter method called with "a\nb" receives only
			// "a", while too few pieces throw.
			if (paramTypes.length > params.length)
				throw new IllegalArgumentException("Too few parameter.");
			for (int i = 0; i < paramTypes.length; i++) {
				if (paramTypes[i] != String.class)
					throw new IllegalArgumentException("Parameter miss match.");
			}
			if (method.getReturnType() != String.class)
				throw new IllegalArgumentException("Return type miss match.");

			Object[] invokeParams = new Object[paramTypes.length];
			for (int i = 0; i < invokeParams.length; i++)
				invokeParams[i] = params[i];
			return (String) method.invoke(this, invokeParams);
		} catch (Throwable e) {
			// Every failure, including one thrown inside the invoked method, is returned as its
			// toString text instead of being thrown.
			e.printStackTrace();
			return e.toString();
		}
	}

	protected String[] splitParams(String source) {
		List<String> list = new ArrayList<String>();
		int start = 0;
		// Using <= adds the segment after the last newline. An empty string therefore gives one
		// empty element, and "a\n\nb" gives "a", "" and "b".
		while (start <= source.length()) {
			int end = source.indexOf('\n', start);
			if (end == -1)
				end = source.length();
			list.add(source.substring(start, end));
			start = end + 1;
		}
		String[] ret = new String[list.size()];
		list.toArray(ret);
		return ret;
	}

	public void onActivityCreate() {
		Log.i("scryer","PartnerInterface.onActivityCreate");
	}
	public void onActivityDestroy() {
		Log.i("scryer","PartnerInterface.onActivityDestroy");
	}
	public void onActivityResume() {
		Log.i("scryer","PartnerInterface.onActivityResume");
	}
	public void onActivityPause() {
		Log.i("scryer","PartnerInterface.onActivityPause");
	}
	public void onActivityStop() {
		Log.i("scryer","PartnerInterface.onActivityStop");
	}
	public boolean onKeyBackDown() {
		Log.i("scryer","PartnerInterface.onKeyBackDown");
		// Returns false; subclasses may override it.
		return false;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("scryer","PartnerInterface.onActivtyResult("+requestCode+","+resultCode+")");
	}
	public void onRestart() {
		Log.i("scryer","PartnerInterface.onRestart");
	}
	public void onNewIntent(Intent intent) {
		Log.i("scryer","PartnerInterface.onNewIntent");
	}
	public void onActivityStart() {
		Log.i("scryer","PartnerInterface.onActivityStart");
	}
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("scryer","PartnerInterface.onConfigurationChanged");
	}
	public void onSaveInstanceState(Bundle outState) {
		Log.i("scryer","PartnerInterface.onSaveInstanceState");
	}
}
