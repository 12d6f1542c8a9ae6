/*
 * Captures device and SDK identity as keyed fields, each read once when the object is constructed,
 * so fresh values such as the request time need a new instance. The Params constructor of
 * LogParams creates one per log entry and merges its JSON form with the log's own parameters.
 */
package cn.uc.gamesdk.log.params;

import android.os.Build;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.SdkInfo;
import cn.uc.gamesdk.netjson.DeviceUtils;
import cn.uc.gamesdk.network.params.GameParams;
import cn.uc.gamesdk.network.params.Params;

import com.ta.utdid2.device.UTUtdid;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DeviceParams extends Params {

	/**
	 * Kept per instance, and declared before the tm field because field initializers run in
	 * declaration order, so the formatter already exists when the timestamp is formatted.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");

	@Key("os")
	final String os = "android";

	@Key("imei")
	final String imei = DeviceUtils.getImei();

	@Key("imsi")
	final String imsi = DeviceUtils.getImsi();

	@Key("mac")
	final String mac = DeviceUtils.getMac();

	@Key("model")
	final String model = Build.MODEL;

	@Key("brand")
	final String brand = Build.BRAND;

	@Key("device")
	final String device = Build.MANUFACTURER;

	@Key("utdid")
	final String utdid = fetchUtdid();

	@Key("sdkVer")
	final String sdkVersion = SdkInfo.getSdkVersion();

	@Key("gameId")
	final int gameId = GameParams.INSTANCE.getGameId();

	@Key("androidId")
	final String androidId = DeviceUtils.getAndroidId();

	@Key("installId")
	final String installId = DeviceUtils.getInstallId();

	@Key("tm")
	String timestamp = dateFormat.format(Calendar.getInstance().getTime()); // 请求时间yyyy-MM-dd HH:mm:ss.SSS

	@Key("api")
	final int apiLevel = Build.VERSION.SDK_INT;

	private String fetchUtdid() {
		return UTUtdid.instance(SdkContext.getContext()).getValue();
	}
}
