/*
 * Wraps one log entry for upload. The Params constructor merges a fresh DeviceParams snapshot with
 * the caller's parameters into one JSON object, compresses its bytes and Base64-encodes the result
 * into content. The String constructor stores the given text as content directly, with no device
 * data. contentType and logType are sent alongside content; logType starts at FLAG_64 and can be
 * changed with setLogType before the object is serialized.
 */
package cn.uc.gamesdk.log.params;

import android.util.Log;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.netjson.Base64Encoder;
import cn.uc.gamesdk.netjson.GzipCompressor;
import cn.uc.gamesdk.network.params.GameParams;
import cn.uc.gamesdk.network.params.Params;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LogParams extends Params {
	private static final String TAG = LogParams.class.getSimpleName();
	/**
	 * 内容经GZIP压缩后的Base64编码
	 */
	public static final int FLAG_1 = 1;

	public static final int FLAG_2 = 2;

	public static final int FLAG_4 = 4;
	
	public static final int FLAG_8 = 8;
	
	public static final int FLAG_16 = 16;
	
	public static final int FLAG_32 = 32;
	
	public static final int FLAG_64 = 64;
	 
	DeviceParams deviceInfo;

	Params params;

	/**
	 * 内容类型
	 * 
	 * @see LogParams#FLAG_1
	 */
	@Key("contentType")
	int contentType = FLAG_1;
	/**
	 * 日志标识
	 * 
	 * @see LogParams#FLAG_2
	 * @see LogParams#FLAG_4
	 * @see LogParams#FLAG_8
	 */
	@Key("logType")
	int logType = FLAG_64;

	/**
	 * 日志内容
	 */
	@Key("content")
	String content;

	public LogParams(Params params) {
		deviceInfo = new DeviceParams();
		this.params = params;
		
		// Device fields go in first, so a caller key with the same name overwrites the device
		// value in the merged JSON.
		String rowContent = buildContent(deviceInfo, this.params);
		byte[] gzipByte = GzipCompressor.compress(rowContent.getBytes());
		
		content = new String(Base64Encoder.encode(gzipByte));
	}

	public LogParams(String tag) {
		this.content = tag;
	}

	/**
	 * 将设备信息与参数合并为JSON字符串
	 * 
	 * @param deviceInfo
	 * @param params
	 * @return
	 */
	private String buildContent(DeviceParams deviceInfo, Params params) {
		JSONObject obj = deviceInfo.toJsonObject();
		// With null params only the device fields are sent.
		if (params != null) {
			JSONObject paramsJson = params.toJsonObject();
			Iterator<String> keys = paramsJson.keys();
			// In debug mode the same pairs are also logged as key=value, each followed by a single
			// quote, for example a=1'b=2'.
			StringBuffer contBuffer = new StringBuffer();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object value = paramsJson.get(key);
					obj.put(key, value);
					contBuffer.append(key + "=");
					if (value != null)
					{
						contBuffer.append(value.toString());
					}
					contBuffer.append("'");
				} catch (JSONException e) {
					Logger.error(TAG, "appendContent", "JSON转换异常", e);
				}
			}
			if (GameParams.INSTANCE.isDebugEnabled())
			{
				if (contBuffer.length() > 0) {
					// Drops the trailing quote, so a=1'b=2' becomes a=1'b=2 before logging.
					contBuffer.deleteCharAt(contBuffer.length() - 1);
				}
				Log.i("shellstat", contBuffer.toString());
			}
		}
		return obj.toString();

	}

	/**
	 * 获取日志内容
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}
	
	public int getLogType()
	{
		return logType;
	}
	
	
}
