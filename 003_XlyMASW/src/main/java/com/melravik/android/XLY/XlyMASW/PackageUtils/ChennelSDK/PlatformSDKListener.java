/*
 * Operations a channel SDK implementation provides to PlatformSDKPlugin: attach receives the
 * activity at plugin init, pay and updateRoleInfo receive the Bundle built from the caller's
 * string map, and the rest follow activity lifecycle events.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK;

import android.app.Activity;
import android.os.Bundle;

public interface PlatformSDKListener {
	
	/*
	 * attach 是传入activity实例
	 */
	public void attach(Activity activity);
	
	/**
	 * 充值并设置角色
	 * **/
	public void pay(Activity activity,Bundle bundle);
	
	/**
	 * 更新角色
	 * **/
	public void updateRoleInfo(Bundle bundle);
	
	/**
	 * 登录
	 * **/
	public void login(Activity activity);
	
	/***生命周期***/
	public void onStart(Activity activity);
	
	public void onStop(Activity activity);
	
	public void onDestroy(Activity activity);
	
	public void onRestart(Activity activity);
	
	public void onPause(Activity activity);
	
	public void onResume(Activity activity);
	
}
