/*
 * Maps the plugin's string Bundles onto the xileyouuc SDK: pay builds role and order objects and
 * starts a payment, updateRoleInfo reports role data, and login starts login. attach stores the
 * activity in a static field that only updateRoleInfo reads. Login depends on
 * MainActivity.sdkInitialized; until that is set, login only sets MainActivity.loginRequested.
 * The lifecycle callbacks are empty.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK;

import android.app.Activity;
import android.os.Bundle;

import com.melravik.android.XLY.XlyMASW.MainActivity;
import com.xileyouuc.Extend;
import com.xileyouuc.Payment;
import com.xileyouuc.User;
import com.xileyouuc.entity.GameRoleInfo;
import com.xileyouuc.entity.OrderInfo;

import java.util.UUID;

public class PlatformSDKImpl implements PlatformSDKListener {

	static Activity activity;

	@Override
	public void attach(Activity activity) {
		PlatformSDKImpl.activity = activity;
	}

	@Override
	public void pay(Activity activity, Bundle bundle) {
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(bundle.getString("roleServerID"));
		gameRoleInfo.setServerName(bundle.getString("roleServerName"));
		gameRoleInfo.setGameRoleName(bundle.getString("roleName"));
		gameRoleInfo.setGameRoleID(bundle.getString("roleId"));
		gameRoleInfo.setGameUserLevel(bundle.getString("roleLevel"));
		gameRoleInfo.setVipLevel(bundle.getString("roleVIPLevel"));
		gameRoleInfo.setGameBalance(bundle.getString("roleRune"));
		gameRoleInfo.setPartyName(bundle.getString("roleParty"));
		
		OrderInfo orderInfo = new OrderInfo();
		// A random UUID with its dashes removed gives a 32-character hex order ID.
		orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
		String goodsName = bundle.getString("orderGoodsName");
		// Strips every run of digits, so "Gold100" becomes "Gold", while the description keeps the
		// full name. A missing orderGoodsName throws NullPointerException.
		goodsName = goodsName.replaceAll("\\d+", "");
		orderInfo.setGoodsName(goodsName);
		orderInfo.setGoodsDesc(bundle.getString("orderGoodsName"));
		int goodsCount = Integer.parseInt(bundle.getString("orderGoodsAmount"));
		orderInfo.setQuantifier("个");
		// Names containing 卡 use the quantifier 张 and force the count to 1, so an amount of "5"
		// still orders one.
		if(goodsName.indexOf("卡") != -1)
		{
			orderInfo.setQuantifier("张");
			goodsCount = 1;
		}
		orderInfo.setCount(goodsCount);
		orderInfo.setPrice(0.1);
		orderInfo.setAmount(Double.parseDouble(bundle.getString("orderGoodsPrice")));
		String goodsID = bundle.getString("orderGoodsID");
		// Looks up a per-goods mapping, so ID "12" reads GOODS_ID_12; a non-empty result replaces
		// the ID sent as goodsID.
		String mappedGoodsID = Extend.getInstance().getExtrasConfig("GOODS_ID_" + goodsID);
		if(!"".equals(mappedGoodsID))
		{
			goodsID = mappedGoodsID;
		}
		orderInfo.setGoodsID(goodsID);
		// The format is prefix|serverID|roleId|goodsID, for example "P|3|1001|12", and it carries
		// the unmapped orderGoodsID.
		String extrasParams = Extend.getInstance().getExtrasConfig("USER_PREFIX") + "|" + bundle.getString("roleServerID");
		extrasParams += "|" + bundle.getString("roleId");
		extrasParams += "|" + bundle.getString("orderGoodsID");
		orderInfo.setExtrasParams(extrasParams);
								
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
	}

	@Override
	public void updateRoleInfo(Bundle bundle) {

		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(bundle.getString("roleServerID"));
		gameRoleInfo.setServerName(bundle.getString("roleServerName"));
		gameRoleInfo.setGameRoleName(bundle.getString("roleName"));
		gameRoleInfo.setGameRoleID(bundle.getString("roleId"));
		gameRoleInfo.setGameUserLevel(bundle.getString("roleLevel"));
		gameRoleInfo.setGameBalance(bundle.getString("roleRune"));
		gameRoleInfo.setVipLevel(bundle.getString("roleVIPLevel"));
		gameRoleInfo.setPartyName(bundle.getString("roleParty"));
		// "1" marks role creation and any other integer an update; a missing or non-integer value
		// throws NumberFormatException.
		int isCreate = Integer.parseInt(bundle.getString("iscreate"));

		// Uses the activity stored by attach, unlike pay and login, which use the one passed in.
		User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isCreate == 1);
	}

	@Override
	public void login(Activity activity) {
		if (MainActivity.sdkInitialized) {
			User.getInstance().login(activity);
		} else {
			MainActivity.loginRequested = true;
		}
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}
}
