/*
 * Fixed query parameters ver, df and os that SimpleRequest appends to each request URL it builds.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.params.Params;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class QueryParams extends Params {
	final SimpleRequest owner;

	@Key("ver")
	int version = 0;

	@Key("df")
	String dataFormat = "adat";

	@Key("os")
	String osType = "android";

	QueryParams(SimpleRequest owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Joins the JSON form into key=value pairs separated by &, for example
	 * ver=0&df=adat&os=android; the order follows the JSON object's key iteration, and a failing
	 * lookup is only logged.
	 */
	@Override
	public String toString() {
		JSONObject jobj = toJsonObject();
		Iterator<String> keys = jobj.keys();
		StringBuilder buffer = new StringBuilder();

		while (keys.hasNext()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			String key = keys.next();
			try {
				Object value = jobj.get(key);
				buffer.append(key);
				buffer.append("=");
				buffer.append(value);
			} catch (JSONException e) {
				Logger.debug("SimpleRequest", "toString", "JSON转换异常", e);
			}
		}
		return buffer.toString();
	}
}
