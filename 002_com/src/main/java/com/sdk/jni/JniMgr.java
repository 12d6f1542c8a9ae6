/*
 * Bridges native game-engine calls to a game SDK through static methods that forward to
 * UcSdkBridge. Login state is read from the "loginRet" map that CacheManager holds, and it gates
 * initialisation, payment and logout. setCurrentActivity must run before the SDK calls, and it
 * registers the SDK events that onDestroy removes. The tracking hooks at the end accept their
 * calls and do nothing.
 */
package com.sdk.jni;

import android.app.Activity;

import com.sdk.UcSdkBridge;
import com.sdk.core.CacheManager;

import java.util.Map;

/*
 * 此类是JNI的实现层，与C++的JniMgr对象对应
 */
public class JniMgr {

    /**
     * The activity is set first so that the event registration that follows can use it.
     */
    public static void setCurrentActivity(Activity activity) {
        UcSdkBridge.getInstance().setActivity(activity);
        UcSdkBridge.getInstance().registerSdkEvents();
    }

    public static void setPullupInfo(String pullupInfo) {
        UcSdkBridge.getInstance().setPullupInfo(pullupInfo);
    }

    // 初始化SDK用
    public static void initSDK(String username, int userid, String sessionid,
                               String configinfo) {
        // Initialisation is skipped once a successful login is cached. The username argument is
        // not forwarded, and null is passed in its place.
        if (!isInitOK()) {
            UcSdkBridge.initSdk(null, userid, sessionid, configinfo);
        }
    }

    // 请求登陆
    public static void login() {
        UcSdkBridge.login(false, "请输入账号");
    }

    // 登录完成，获取用户信息
    public static String getLoginReturn() {
        return UcSdkBridge.getLoginResultJson();
    }

    // 登陆完成，且验证通过
    public static boolean isInitOK() {

        // A login counts as valid only when a "loginRet" map is cached and its "code" entry is 0.
        // No cached map gives false.
        Map<String, Object> session = (Map<String, Object>) CacheManager.getInstance().get("loginRet");
        if (session == null) return false;
        return ((Integer) session.get("code")).intValue() == 0;
    }

    // 请求支付
    public static void pay(float price, int coinsNum, String desc, String orderid,
                           int subcoins, String subject, String timestamp, String notifyuri) {
        // When no valid login is cached, the payment request is dropped and a login is started
        // instead, so the caller has to pay again afterwards.
        if (isInitOK()) {
            // The bridge takes the sub-coin count as a string, e.g. 3 becomes "3".
            UcSdkBridge.pay(price, coinsNum, desc, orderid, String.valueOf(subcoins), subject, timestamp, notifyuri);
        } else {
            login();
        }
    }

    // 创建浮动按钮
    public static void createFloatButton() {
        UcSdkBridge.createFloatButton();
    }

    // 启用/禁用浮动按钮
    public static void showFloatButton(boolean show) {
        UcSdkBridge.setFloatButtonVisible(show);
    }

    // 注销
    public static void logout() {

        // Without a valid login, the SDK logout is not called, and only the cached result is
        // removed, which keeps isInitOK false.
        if (isInitOK()) {
            UcSdkBridge.logout();
        } else {
            CacheManager.getInstance().remove("loginRet");
        }
    }

    // 关闭Activity
    public static void exitActivity() {
        UcSdkBridge.finishActivity();
    }

    // 退出SDK
    public static void exitSDK() {
        UcSdkBridge.exitSdk();
    }

    // 检查sid的有效性
    public static int isUserInvalid() {
        return UcSdkBridge.checkSidValid();
    }

    /**
     * Does nothing on resume.
     */
    public static void onResume() {

    }

    /**
     * Undoes the event registration done in setCurrentActivity.
     */
    public static void onDestroy() {
        UcSdkBridge.getInstance().unregisterSdkEvents();
    }

    // Post伴生数据到CP
    public static String postInfoToPf(String roleId, String roleName,
                                      int roleLevel, int zoneId, String zoneName, String roleCreateTime) {

        // The SDK bridge's string result is returned to the native caller unchanged.
        return UcSdkBridge.submitRoleData(roleId, roleName, roleLevel, zoneId, zoneName, roleCreateTime);
    }

    /**
     * This and each following reporting hook has an empty body, so calls are accepted and ignored.
     */
    public static void createUser(String userid, String sign) {

    }

    public static void onlineUser(String userid, String sign) {

    }

    public static void offlineUser(String userid, String sign) {

    }

    public static void levelUpTo(String userid, String userlvl, int lvlcoins) {

    }

    public static void createRole(String userid, String userlvl, int coins, int package_) {

    }

    public static void onlineRole(String userid, String userlvl, int coins) {

    }

    public static void offlineRole(String userid, String userlvl, int coins) {

    }

    public static void chargeStatus(int idx, String orderid, String usermsg, int walletcoins, String appinfo, String devinfo, String coinsinfo, String coinsid) {

    }

    public static void appHeartbeat() {

    }

    public static void appActivation() {

    }

    public static void appStartup() {

    }

    public static void payForCoins(String token, String userid, int level, float amount, String status, int success) {

    }

    public static void gainCoins(String token, String userid, int level, String status, String chanid, int amount) {

    }

    public static void consumeCoins(String token, String userid, int level, String status, String itemid, int coins) {

    }

    public static void consumeForItems(String token, String userid, int level, String status, String itemid, int coins, String chanid, int amount) {

    }

    public static void gainItems(String token, String userid, int level, String status, String itemid, int amount) {

    }

    public static void useItems(String token, String userid, int level, String status, String itemid, int amount) {

    }

    public static void startTask(String token, String userid, int level, String taskid) {

    }

    public static void finishTask(String token, String userid, int level, String taskid, boolean finish, int count) {

    }
}
