package com.sdk.core.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat JSON object text to and from maps.
 */
public class JsonCodec {

	/**
	 * Top-level values keep their JSON types; nested objects stay JSONObjects. Invalid JSON gives
	 * an empty map.
	 */
	public static Map<String, Object> fromJson(String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static String toJson(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
