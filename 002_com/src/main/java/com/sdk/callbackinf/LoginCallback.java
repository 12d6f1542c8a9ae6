/*
 * Handles the server's reply to the login check sent from CallbackReceiver.onLoginSucc and stores
 * the outcome as a map under "loginRet" in CacheManager. Code 0 carries the userid, and code -1
 * carries a message.
 */
package com.sdk.callbackinf;

import com.sdk.core.CacheManager;
import com.sdk.core.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ResponseCallback<JSONObject> {

    final CallbackReceiver receiver;

    LoginCallback(CallbackReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * The transport message is dropped; any request failure is recorded as the fixed K002 text,
     * distinct from K001 for an empty sid.
     */
    public void onError(String msg) {
        Map<String, Object> loginfo = new HashMap<String, Object>();
        loginfo.put("code", -1);
        loginfo.put("msg", "获取账号失败K002");
        CacheManager.getInstance().put("loginRet", loginfo);
    }

    public void onSuccess(JSONObject response) {
        Map<String, Object> loginfo = new HashMap<String, Object>();
        try {
            // Success needs an integer code of 0. A missing or non-numeric code, or a missing
            // userid, throws JSONException and falls to the "sdk err:" branch.
            if (response != null && response.getInt("code") == 0) {
                loginfo.put("code", 0);
                loginfo.put("msg", "登陆成功");
                loginfo.put("userid",response.getString("userid"));
            } else {
                loginfo.put("code", -1);
                loginfo.put("msg", "get user err:" + response.toString());
            }
        } catch (JSONException e) {
            loginfo.put("code", -1);
            loginfo.put("msg", "sdk err:" + response.toString());
        }
        CacheManager.getInstance().put("loginRet", loginfo);
    }
}
