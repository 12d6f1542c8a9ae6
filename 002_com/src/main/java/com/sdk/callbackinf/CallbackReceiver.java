/*
 * Receives game SDK events through @Subscribe methods keyed by event ID. Each event becomes a JSON
 * string of type, code and a message or token, passed to Cocos2dxHelper.nativeSDKResultCallback
 * for the native game side. Codes are sent as strings: "0" for success, "-1" for failure, and "1"
 * for a cancelled exit or an unpaid order. Init and login failures also leave a map with an
 * integer code under "loginRet" in CacheManager, and LoginCallback fills that key after the server
 * check that onLoginSucc sends. A successful exit also ends the game through nativeTerminateGame.
 */
package com.sdk.callbackinf;

import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.OrderInfo;

import com.sdk.UcSdkBridge;
import com.sdk.core.CacheManager;
import com.sdk.core.net.HttpUtil;
import com.sdk.core.net.JsonResponseParser;
import com.sdk.core.net.RequestParams;
import com.sdk.jni.JniMgr;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class CallbackReceiver extends SDKEventReceiver {

    // 事件ID为1对应初始化成功 
    @Subscribe(event = 1)
    private void onInitSucc() {
        // 初始化成功
        JniMgr.login();
        Log.d("dev:_", "初始化成功.........");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "init");
            jsonObj.put("code", "0");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为2对应初始化失败
    @Subscribe(event = 2)
    private void onInitFailed(String data) {
        Log.d("dev:_", "初始化失败.........:" + data);
        // The failure is cached with an integer code -1 as well as reported as JSON, so a later
        // CacheManager read of "loginRet" also sees it.
        Map<String, Object> loginfo = new HashMap<String, Object>();
        loginfo.put("code", -1);
        loginfo.put("msg", data);
        CacheManager.getInstance().put("loginRet", loginfo);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "init");
            jsonObj.put("code", "-1");
            jsonObj.put("msg", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为4对应登录成功
    @Subscribe(event = 4)
    private void onLoginSucc(String data) {
        Log.d("dev:_", "登录成功.........::" + data);

        // The SDK session id arrives as data; it is stored on the bridge and sent to native as
        // "token" before any server check.
        UcSdkBridge.getInstance().setSid(data);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "login");
            jsonObj.put("code", "0");
            jsonObj.put("token",data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Native gets code "0" here whatever the server check below returns; that outcome is
        // recorded only in CacheManager.
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
        Map<String, Object> loginfo = new HashMap<String, Object>();
        HashMap cMap = UcSdkBridge.configMap;
        String sid = data;
        // A null or empty sid skips the request and records failure K001 in the cache instead.
        if (sid == null || "".equals(sid)){
            loginfo.put("code", -1);
            loginfo.put("msg", "获取账号失败K001");
            CacheManager.getInstance().put("loginRet", loginfo);
            return;
        }
        // The form fields for the server check are the sid plus cpId and gameId from the bridge's
        // config map; HttpUtil.toNameValuePairs later calls toString on each value.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sid", sid);
        params.put("cpId", cMap.get("cpId"));
        params.put("gameId", cMap.get("gameId"));
        String url = String.valueOf(cMap.get("userurl"));
        // The request runs on TaskExecutor; LoginCallback receives the parsed JSONObject or an
        // error on the main thread and stores the outcome under "loginRet".
        HttpUtil.send(new RequestParams(url, null, params, new JsonResponseParser()),
                new LoginCallback(this));
    }

    // 事件ID为5对应登录失败
    @Subscribe(event = 5)
    private void onLoginFailed(String data) {
        Log.d("dev:_", "登录失败.........::" + data);
        // This mirrors onInitFailed: the SDK message goes both to the cache and to native, with
        // type "login".
        Map<String, Object> loginfo = new HashMap<String, Object>();
        loginfo.put("code", -1);
        loginfo.put("msg", data);
        CacheManager.getInstance().put("loginRet", loginfo);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "login");
            jsonObj.put("code", "-1");
            jsonObj.put("msg", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为13对应注销成功
    @Subscribe(event = 13)
    private void onLogoutSucc() {
        // The stored sid is cleared before the logout is reported.
        UcSdkBridge.getInstance().setSid(null);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "logout");
            jsonObj.put("code", "0");
            jsonObj.put("msg","注销成功");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为14对应注销失败
    @Subscribe(event = 14)
    private void onLogoutFailed() {
        // The stored sid is left unchanged when logout fails.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "logout");
            jsonObj.put("code", "-1");
            jsonObj.put("msg","注销失败");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为15对应账户退出
    @Subscribe(event = 15)
    private void onExit(String data) {
        Log.d("dev:_", "退出 成功.........::" + data);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "exit");
            jsonObj.put("code", "0");
            jsonObj.put("msg",data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
        // This is called after the report, so the exit message is passed to native before
        // termination begins.
        Cocos2dxHelper.nativeTerminateGame(false);
    }

    // 事件ID为16对应账户退出取消
    @Subscribe(event = 16)
    private void onExitCanceled(String data) {
        Log.d("dev:_", "取消退出，选择继续游戏.........::" + data);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "exit");
            // Code "1" marks a cancelled exit, and the game keeps running because
            // nativeTerminateGame is not called.
            jsonObj.put("code", "1");
            jsonObj.put("msg",data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为7对应订单创建成功
    @Subscribe(event = 7)
    private void onCreateOrderSucc(OrderInfo orderInfo) {
        // A null order is sent as the JSON text "null".
        JSONObject jOrderInfo = dumpOrderInfo(orderInfo);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "pay");
            // Code "0" reports the created order, and its fields travel as a JSON string in "msg".
            jsonObj.put("code", "0");
            jsonObj.put("msg",String.valueOf(jOrderInfo));
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    // 事件ID为8对应用户退出未支付
    @Subscribe(event = 8)
    private void onPayUserExit(OrderInfo orderInfo) {
        JSONObject jOrderInfo = dumpOrderInfo(orderInfo);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "pay");
            // Code "1" means the user left without paying. "msg" carries the order as a nested
            // JSON string, not an object; a null order is the text "null".
            jsonObj.put("code", "1");
            jsonObj.put("msg",String.valueOf(jOrderInfo));
        }catch (JSONException e){
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
    }

    /**
     * Copies the order id, amount, pay way and pay way name into a JSONObject. It returns null for
     * a null order and also when a put throws, so to the native side a failed copy looks the same
     * as a missing order.
     */
    private JSONObject dumpOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            JSONObject jOrderInfo = new JSONObject();
            try {
                jOrderInfo.put("orderId", orderInfo.getOrderId());
                jOrderInfo.put("orderAmount", orderInfo.getOrderAmount());
                jOrderInfo.put("payWay", orderInfo.getPayWay());
                jOrderInfo.put("payWanName", orderInfo.getPayWayName());
                return jOrderInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
