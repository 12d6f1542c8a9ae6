/*
 * Parses a reply body as JSON, keeping code c and payload d; empty or unparsable input leaves code
 * -1 and an empty payload, which isSuccess treats as failure.
 */
package cn.uc.gamesdk.network.security;

import android.text.TextUtils;

import cn.uc.gamesdk.netjson.JsonMapper;
import cn.uc.gamesdk.network.params.Params;

import org.json.JSONObject;

/**
 * 安全网络通信协议的响应
 * 
 */
class ResponseEnvelope extends Params {

	@Key("c")
	int code = -1;

	@Key("d")
	String data = "";

	public ResponseEnvelope(String data) {
		super();
		if (!TextUtils.isEmpty(data))
		{
			JSONObject obj = JsonMapper.parseJson(data);
			if (null != obj)
			{
				this.code = obj.optInt("c",-1);//如果是-1则为响应非正常
				this.data = obj.optString("d","");
			}
		}
	}
	
	public ResponseEnvelope(byte[] data) {
		// Decoded with the platform default charset.
		this(new String(data));
	}
	
	/**
	 * <pre>
	 * 响应码非-1即为成功
	 * </pre>
	 * @return
	 */
	public boolean isSuccess() {
		if (-1 == code) {
			return false;
		}
		return true;
	}
	
	
}
