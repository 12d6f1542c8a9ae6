/*
 * Abstract conversion of a response body string into a result of type T; a parser may throw
 * JSONException, which HttpUtil.post catches.
 */
package com.sdk.core.net;

import org.json.JSONException;

public abstract class ResponseParser<T> {
	
	public abstract T parse(String response)throws JSONException;

}
