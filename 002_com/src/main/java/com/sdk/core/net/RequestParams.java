/*
 * Plain holder for one request. HttpUtil.post reads the URL, the form-field map and the parser
 * that converts the response body; the context is kept alongside.
 */
package com.sdk.core.net;

import android.content.Context;

import java.util.HashMap;

public class RequestParams {

	public String url;

	public Context context;

	public HashMap<String, Object> params;

	public ResponseParser<?> parser;

	public RequestParams(String url, Context context, HashMap<String, Object> params, ResponseParser<?> parser) {
		this.url = url;
		this.context = context;
		this.params = params;
		this.parser = parser;
	}
}
