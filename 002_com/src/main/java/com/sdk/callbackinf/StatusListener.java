/*
 * Callback contract with separate accept and reject paths, each given a status and a text value.
 */
package com.sdk.callbackinf;

public interface StatusListener {

	public void onAccept(int whatStatus,String strValue);
	
	public void onReject(int whatStatus,String strValue);

}
