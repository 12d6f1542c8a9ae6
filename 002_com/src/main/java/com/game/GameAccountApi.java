/*
 * Looks up the game account on a background path: fetchAccount stores the token, sid and server
 * address in static fields, then starts a worker thread. The worker can build the form body with
 * buildAuthParams and POST it through requestAuth. notifyResult records the outcome and passes it
 * to native code as JSON. The static fields are shared between the calling thread and the worker,
 * so a second fetchAccount before the first finishes overwrites the values the first worker reads.
 */
package com.game;

import android.content.Context;
import android.util.Log;

import com.wuyuan.uc.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the game account for the platform's token and sid from the account server that the
 * string resource account_auth_url names; AccountFetchThread runs it off the UI thread.
 */
public class GameAccountApi
{
	/**
	 * Written by fetchAccount before the thread starts, so the worker sees these values.
	 */
	static String cachedToken;
	static String cachedSid;
	static int lastCode;
	/**
	 * Last outcome kept by notifyResult.
	 */
	static String lastInfo;
	static String authUrl;

	public static void fetchAccount(Context context, String token, String sid)
	{
		cachedToken = token;
		cachedSid = sid;
		authUrl = context.getString(R.string.account_auth_url);
		new AccountFetchThread(context).start();
	}

	static String buildAuthParams(Context context) throws Exception
	{
		// Both values are URL-encoded, so a token "a b&c" becomes "token=a+b%26c&package="
		// followed by the encoded package name; a null token makes encode throw.
		return "token=" + URLEncoder.encode(cachedToken, "UTF-8") + "&package="
				+ URLEncoder.encode(context.getPackageName(), "UTF-8");
	}

	static AuthResult requestAuth(String params) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(authUrl).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		try (OutputStream out = conn.getOutputStream())
		{
			out.write(params.getBytes("UTF-8"));
		}
		// Any status other than 200 (a 201, for example) ends here with the status code and
		// message, and the body is not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			return new AuthResult(conn.getResponseCode(), conn.getResponseMessage());
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream())
		{
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, n);
			}
		}
		// The body is decoded as UTF-8 only after the whole stream is read, so multibyte
		// characters split across 1024-byte reads stay intact.
		return new AuthResult(body.toString("UTF-8"));
	}

	static void notifyResult(Context context, int code, String info)
	{
		lastCode = code;
		lastInfo = info;
		Log.d("GameAccountApi", "account result " + code + ": " + info);
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("type", "account");
			// The code goes out as a string, so 200 is sent as "200".
			jsonObj.put("code", String.valueOf(code));
			jsonObj.put("msg", info);
		}
		catch (JSONException e)
		{
			// On failure the partly filled object is still sent below.
			e.printStackTrace();
		}
		Cocos2dxHelper.nativeSDKResultCallback(jsonObj.toString());
	}
}
