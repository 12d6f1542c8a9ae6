/*
 * Hosts the Cocos2d-x game as its Android activity and gives the game side static entry points to
 * call. onCreate stores the activity in the static instance field, starts the notification
 * service, binds the download service and hands the launch intent's data string to JniMgr. After
 * that, the lifecycle callbacks report foreground, background and destruction to
 * MyNotificationService as start-type codes. The SDK and analytics methods pass straight through
 * to JniMgr. The notification, browser and download helpers all go through instance, so they
 * depend on onCreate having run past its early return.
 */
package com.game;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;

import com.miratra.ExtensionUtils;
import com.miratra.LocalNotification;
import com.miratra.MyDownloadService;
import com.miratra.MyWebBrowserActivity;
import com.sdk.jni.JniMgr;
import com.wuyuan.uc.R;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameActivity extends Cocos2dxActivity
{
    /**
     * Dotted class name. onCreate turns it into a slash-separated form for Cocos2dxHelper, and
     * addLocalNotification reuses it as the extra key for the notification object.
     */
    public static final String MAIN_ACTIVITY_NAME = "com.game.GameActivity";

    /**
     * Extra key that carries one of the SERVICE_* codes below to MyNotificationService.
     * SERVICE_REMOVE_TAG carries the tag of a single notification to remove.
     */
    public static final String SERVICE_START_TYPE = "startType";
    public static final String SERVICE_REMOVE_TAG = "removeTag";

    /**
     * Start-type codes. This class sends 1 on start, 2 to add, 4 and 5 to remove, 3 on destroy,
     * and 6 and 7 on pause and resume.
     */
    public static final int SERVICE_START_FROM_INIT = 0;
    public static final int SERVICE_START_FROM_GAME = 1;
    public static final int SERVICE_ADD_MSG_FROM_GAME = 2;
    public static final int SERVICE_DESTORY_ACTIVITY = 3;
    public static final int SERVICE_REMOVE_NOTIF_MSG = 4;
    public static final int SERVICE_REMOVE_ALL_NOTIFS_MSG = 5;
    public static final int SERVICE_ACTIVITY_BACKGROUND = 6;
    public static final int SERVICE_ACTIVITY_FOREGROUND = 7;

    /**
     * Bound in onCreate and unbound in onDestroy, so both calls must use this same object.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
    /**
     * Set in onCreate and never cleared here. Every static helper that reads resources or starts
     * services dereferences it.
     */
    private static GameActivity instance = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	// Runs before super.onCreate so the base setup already sees the name. The replace turns
    	// "com.game.GameActivity" into "com/game/GameActivity".
    	Cocos2dxHelper.setGameActivityFullName(MAIN_ACTIVITY_NAME.replace(".", "/"));
    	super.onCreate(savedInstanceState);

    	// When a is set, the method stops after the base setup: instance stays unset and no
    	// services are started or bound. onResume, onPause, onNewIntent and onDestroy skip their
    	// own work under the same check.
    	if(a) return;
    	
    	instance = this;
    	Cocos2dxHelper.retrieveAppWorkPath();
    	org.cocos2dx.extensions.speech.ActivityHolder.setActivity(this);
    	
    	a(0);
    	
    	// the shortcut is created only once
    	String short_created = Cocos2dxHelper.getStringForKey("short_cut_wuyuan", "");
    	// The flag is stored as a string, so any value other than "true", including the default
    	// returned for a missing key, leads to creating the shortcut and then setting the flag.
    	if(!short_created.equals("true"))
    	{
    		Cocos2dxHelper.setStringForKey("short_cut_wuyuan", "true");
    		a(getString(R.string.app_name), R.drawable.icon);
    	}
    	startNotificationService();

    	
        Intent downloadServiceIntent = new Intent(this, MyDownloadService.class);
        // BIND_AUTO_CREATE creates MyDownloadService if it is not running. The binding lasts until
        // onDestroy.
        bindService(downloadServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        JniMgr.setCurrentActivity(this);
        
        // getDataString is null when the launch intent has no data URI, and that null is passed on
        // as is. Only the intent seen here is forwarded; onNewIntent stores later intents without
        // calling JniMgr again.
        String pullupInfo = getIntent().getDataString();
        JniMgr.setPullupInfo(pullupInfo);
    }

    @Override
	protected void onResume() 
	{
    	// Reports the foreground state before the base activity resumes; onPause reports the
    	// background state in the same order.
    	if(!a)
    	{
    		notifyActivityForeground();
    	}
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		if(!a)
		{
			notifyActivityBackground();
		}
		super.onPause();
	}

	@Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(a)return;

        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }
    
    @Override
    protected void onDestroy()
    {
    	// The service and JniMgr are told first, while the activity still exists. The service
    	// binding is released only after super.onDestroy.
    	if(!a)
    	{
    		notifyActivityDestroyed();
    		JniMgr.onDestroy();
    	}
        super.onDestroy();
        
        if(!a)
        {
        	unbindService(serviceConnection);
        }
    }

    /**
     * Overrides the base activity's surface-view factory so that the GL surface uses the EGL
     * configuration below.
     */
    @Override
    public Cocos2dxGLSurfaceView a() 
    {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // RGB565, no alpha, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    /**
     * Forwards to JniMgr and returns true whatever the SDK call does. paySDK below behaves the
     * same way.
     */
    public static boolean initSDK(String username, int userid, String sessionid, String configinfo)
    {
    	JniMgr.initSDK(username, userid, sessionid, configinfo);
    	return true;
    }

    public static void exitSDK()
    {
    	JniMgr.exitSDK();
    }
    
    public static void logoutSDK()
    {
    	JniMgr.logout();
    }
    
    public static String loginResultSDK()
    {
    	return JniMgr.getLoginReturn();
    }
    
    public static int isInvalidSDK()
    {
    	return JniMgr.isUserInvalid();
    }
    
    public static boolean paySDK(float price, int coinsNum, String desc, String orderid, int subcoins, String subject, String timestamp,
    		 String notifyuri)
    {
    	JniMgr.pay(price, coinsNum, desc, orderid, subcoins, subject, timestamp, notifyuri);
        return true;
    }
    
    public static String postInfoSDK(String roleId, String roleName, int roleLevel, int zoneId, String zoneName, String roleCreateTime)
    {
    	return JniMgr.postInfoToPf(roleId, roleName, roleLevel, zoneId, zoneName, roleCreateTime);
    }
    
    // 创建游戏第几个用户
    public static void createUser(String userid, String sign)
    {
    	JniMgr.createUser(userid, sign);
    }
    
    // 上线游戏第几个用户
    public static void onlineUser(String userid, String sign)
    {
    	JniMgr.onlineUser(userid, sign);
    }
    
    // 下线游戏第几个用户
    public static void offlineUser(String userid, String sign)
    {
    	JniMgr.offlineUser(userid, sign);
    }
    
    // 提升到第N级
    public static void levelUpTo(String userid, String userlvl, int lvlcoins)
    {
    	JniMgr.levelUpTo(userid, userlvl, lvlcoins);
    }
    
    // 创建游戏角色
    public static void createRole(String userid, String userlvl, int coins, int package_)
    {
    	JniMgr.createRole(userid, userlvl, coins, package_);
    }
    
    // 角色上线
    public static void onlineRole(String userid, String userlvl, int coins)
    {
    	JniMgr.onlineRole(userid, userlvl, coins);
    }
    
    // 角色下线
    public static void offlineRole(String userid, String userlvl, int coins)
    {
    	JniMgr.offlineRole(userid, userlvl, coins);
    }
    
    // 获取充值状态
    public static void chargeStatus(int idx, String orderid, String usermsg, int walletcoins, String appinfo, String devinfo, String coinsinfo, String coinsid)
    {
    	JniMgr.chargeStatus(idx, orderid, usermsg, walletcoins, appinfo, devinfo, coinsinfo, coinsid);
    }
    
    // 发送APP心跳
    public static void appHeartbeat()
    {
    	JniMgr.appHeartbeat();
    }
    
    // 开始充值
    public static void payForCoins(String token, String userid, int level, float amount, String status, int success)
    {
    	JniMgr.payForCoins(token, userid, level, amount, status, success);
    }
    
    // 得到游戏币
    public static void gainCoins(String token, String userid, int level, String status, String chanid, int amount)
    {
    	JniMgr.gainCoins(token, userid, level, status, chanid, amount);
    }
    
    // 消耗游戏币
    public static void consumeCoins(String token, String userid, int level, String status, String itemid, int coins)
    {
    	JniMgr.consumeCoins(token, userid, level, status, itemid, coins);
    }
    
    // 消耗游戏币去买道具
    public static void consumeForItems(String token, String userid, int level, String status, String itemid, int coins, String chanid, int amount)
    {
    	JniMgr.consumeForItems(token, userid, level, status, itemid, coins, chanid, amount);
    }
    
    // 交易获取物品
    public static void gainItems(String token, String userid, int level, String status, String itemid, int amount)
    {
    	JniMgr.gainItems(token, userid, level, status, itemid, amount);
    }
    
    // 使用物品
    public static void useItems(String token, String userid, int level, String status, String itemid, int amount)
    {
    	JniMgr.useItems(token, userid, level, status, itemid, amount);
    }
    
    // 开始任务
    public static void startTask(String token, String userid, int level, String taskid)
    {
    	JniMgr.startTask(token, userid, level, taskid);
    }
    
    // 完成任务
    public static void finishTask(String token, String userid, int level, String taskid, boolean finish, int count)
    {
    	JniMgr.finishTask(token, userid, level, taskid, finish, count);
    }
    
    /**
     * Maps 0, 1 and 2 to the app name, copy and recover strings. Any other ID yields an empty
     * string. Requires instance to be set.
     */
    public static String getProjectString(int msgID)
	{
		String msgString = "";
		switch (msgID)
		{
		case 0:
			msgString = instance.getResources().getString(R.string.app_name);
			break;
		case 1:
			msgString = instance.getResources().getString(R.string.copy_msg);
			break;
		case 2:
			msgString = instance.getResources().getString(R.string.recover_msg);
			break;
		default:
			break;
		}
		
		return msgString;
	}
    
    /**
     * Stops at the first asset missing under sResourcePath, so true means at least one file needs
     * copying. An empty AssetList.files gives false.
     */
    public static boolean checkNeedCopyAssets()
    {
    	boolean needCopy = false;
		for (int index = 0; index < AssetList.files.length; index++)
		{
			String originFileName = Cocos2dxHelper.sResourcePath
					+ AssetList.files[index];
			File file = new File(originFileName);
			if (file.exists() == false)
			{
				needCopy = true;
				break;
			}
		}
		return needCopy;
    }
    
    /**
     * Delegates to Cocos2dxHelper with the "Resources" asset folder and the same AssetList.files
     * list that checkNeedCopyAssets checks. The long result is passed through unchanged.
     */
    public static long copyAssetsToDir(final String desDir)
    {
    	return Cocos2dxHelper.copyAssetsToDirInternal(desDir, "Resources", AssetList.files);
    }
    
    /**
     * This helper and the three after it each send one start-type code to MyNotificationService
     * through startService, which delivers the intent whether or not the service is already
     * running.
     */
    private void startNotificationService()
	{

		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);

		intent.putExtra(SERVICE_START_TYPE, SERVICE_START_FROM_GAME);
		instance.startService(intent);

	}

	private void notifyActivityDestroyed()
	{
		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);

		intent.putExtra(SERVICE_START_TYPE, SERVICE_DESTORY_ACTIVITY);

		instance.startService(intent);
	}
	
	private void notifyActivityBackground()
	{
		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);

		intent.putExtra(SERVICE_START_TYPE, SERVICE_ACTIVITY_BACKGROUND);

		instance.startService(intent);
	}
	
	private void notifyActivityForeground()
	{
		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);

		intent.putExtra(SERVICE_START_TYPE, SERVICE_ACTIVITY_FOREGROUND);

		instance.startService(intent);
	}

	/**
	 * triggerTime is absolute seconds since the epoch. If currentTimeMillis is 5,000,000 ms, that
	 * is 5,000 s, and an afterSecond of 60 gives 5,060. The object travels under the key
	 * MAIN_ACTIVITY_NAME with start type SERVICE_ADD_MSG_FROM_GAME.
	 */
	public static void addLocalNotification(int afterSecond, int when, String contentText, String titleText, boolean repeat, String extendString, int tag)
	{
		LocalNotification localNotification = new LocalNotification();
		localNotification.tag = tag;
		localNotification.content = contentText;
		localNotification.title = titleText;
		localNotification.triggerTime = System.currentTimeMillis() / 1000
				+ afterSecond;
		localNotification.when = when;
		localNotification.repeat = repeat;
		localNotification.extendString = extendString;

		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);

		intent.putExtra(MAIN_ACTIVITY_NAME, localNotification);
		intent.putExtra(SERVICE_START_TYPE, SERVICE_ADD_MSG_FROM_GAME);
		instance.startService(intent);
	}

	/**
	 * Only the tag is sent; the service matches it against the notifications it holds.
	 */
	public static void removeLocalNotification(int tag)
	{
		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);
		intent.putExtra(SERVICE_START_TYPE, SERVICE_REMOVE_NOTIF_MSG);
		intent.putExtra(SERVICE_REMOVE_TAG, tag);
		instance.startService(intent);

	}

	public static void removeAllLocalNotifications()
	{
		Intent intent = new Intent();
		intent.setClass(instance, MyNotificationService.class);
		intent.putExtra(SERVICE_START_TYPE, SERVICE_REMOVE_ALL_NOTIFS_MSG);
		instance.startService(intent);
	}
	
	/** Opens the in-game browser on url. */
	public static void openWebBrowser(String url)
	{
		// Uri.parse does not validate url. MyWebBrowserActivity receives the result as its intent
		// data.
		instance.startActivity(new Intent(instance, MyWebBrowserActivity.class).setData(Uri.parse(url)));
	}

	/**
	 * Volatile because it is written here and read from whichever thread calls addAImageDownload.
	 * stopMiniDownload clears it.
	 */
	static volatile boolean miniDownloadActive = false;
	/**
	 * Null until assigned elsewhere. The download helpers below treat null as no service and do
	 * nothing or return false.
	 */
	static MyDownloadService downloadService = null;
	public static boolean startMiniDownload(int iconRes, String fileUrl, String targetFile, String description)
	{
		// A size of zero means only the fixed reserve in hasEnoughStorage is checked. When that
		// check fails, hasEnoughStorage also shows its exit dialog.
		boolean hasStorage = ExtensionUtils.hasEnoughStorage(instance, 0);
		if(hasStorage == false || downloadService == null)
		{
			return false;
		}
		// The task is posted to the UI thread, so true only means it was queued, not that the
		// download started.
		instance.runOnUiThread(new MiniDownloadTask(iconRes, fileUrl, targetFile, description));
		return true;
	}
	
	public static boolean stopMiniDownload()
	{
		// Cleared before the service check, so the flag drops even when no service is bound.
		miniDownloadActive = false;
		if(downloadService != null)
		{
			instance.runOnUiThread(new StopDownloadTask());
		}
		return true;
	}
	
	
	public static void addAImageDownload(long callback, String filename, boolean forward)
	{
		if(downloadService != null)
		{
			// While a mini download is active, the service is called directly on the caller's
			// thread. Otherwise the request is posted to the UI thread. With no service, the
			// request is dropped.
			if(miniDownloadActive)
			{
				downloadService.addImageDownload(callback, filename, forward);
			}
			else
			{
				instance.runOnUiThread(new AddImageDownloadTask(callback, filename, forward));
			}
		}
	}
}
