/*
 * Entry activity that sets up the Scryer application object and the UC interface, then registers
 * for push notifications once the Unity player activity is created.
 */
package com.tordetix.sanguo2;

import android.os.Bundle;

import com.tordetix.scryer.ScryerApplication;
import com.tordetix.scryer.ScryerJNI;
import com.tordetix.scryer.StandardUnityPlayerActivity;
import com.tordetix.scryer.uc.UCInterface;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class GameActivity extends StandardUnityPlayerActivity{
	/**
	 * The constructor runs before any lifecycle callback, so both objects exist by the time
	 * onCreate is called.
	 */
	public GameActivity(){
		application = new ScryerApplication(this);
		// Constructed only for its side effects; no reference is kept.
		new UCInterface(false, 661909, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register for push; on success the device token is stored as a system property
        XGPushManager.registerPush(this.getApplicationContext(), new XGIOperateCallback() {
        	@Override
        	public void onSuccess(Object data, int flag) {
        		// data is cast to String; the empty failure callback leaves the property unset.
        		ScryerJNI.setSystemProperty("XgDevToken", (String)data);
        	}
        	@Override
        	public void onFail(Object data, int errCode, String msg) {
        	}
        });
    }
}
