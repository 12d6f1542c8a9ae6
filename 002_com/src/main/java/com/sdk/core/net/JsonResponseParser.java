/*
 * Parses the response body into a JSONObject, returned as Object so it fits
 * ResponseParser<Object>. Malformed text throws JSONException, which HttpUtil.post turns into a
 * null result.
 */
package com.sdk.core.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser extends ResponseParser<Object> {

	@Override
	public Object parse(String response) throws JSONException {
		return parseJson(response);
	}
	
	public JSONObject parseJson(String response) throws JSONException{
		return new JSONObject(response);
	}

}
