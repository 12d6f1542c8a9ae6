/*
 * Callback contract reporting an operation's outcome as an integer status plus text.
 */
package com.sdk.callbackinf;

public interface ResultListener {

	public void onResult(int statusCode, String strInfo);
}
