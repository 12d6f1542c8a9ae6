/*
 * Runs form-encoded HTTP POST requests off the main thread and delivers their results on it. send
 * wraps the callback in a CallbackHandler bound to the main looper and queues a RequestTask on
 * TaskExecutor. The task calls post, which encodes the parameter map, executes the request and
 * hands the body to the request's parser. The parsed object, or null on any failure, travels back
 * to the handler as a message, and the handler picks onSuccess or onError.
 */
package com.sdk.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.core.LogUtil;
import com.sdk.core.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class HttpUtil {

	// 请求入口
	public static void send(RequestParams params, ResponseCallback<?> callback) {
		// The handler is bound to the main looper, so callbacks run on the main thread whatever
		// thread calls send.
		Handler mHandler = new CallbackHandler(Looper.getMainLooper(), callback);
		RequestTask requestTask = new RequestTask(params, mHandler);
		TaskExecutor.getInstance().execute(requestTask);
	}

	// 处理post请求
	public static Object post(RequestParams requestParams) {
		Object ret = null;
		HttpClient httpClient = null;
		try {
			// No request is made without a non-empty URL and at least one form field; null is
			// returned instead, which the handler reports as an error.
			if (null == requestParams.params || requestParams.params.size() <= 0 || TextUtils.isEmpty(requestParams.url)) {
				return ret;
			}
			HttpParams params = new BasicHttpParams();
			// Connect and read timeouts are 10 seconds each; a timeout raises an IOException
			// caught below, giving null.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			httpClient = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(requestParams.url);
			// The fields are sent as a URL-encoded form body in UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(toNameValuePairs(requestParams.params), HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 is parsed; any other status leaves ret null and the body unread.
			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				// The parser decides the result type; JsonResponseParser throws JSONException on
				// non-JSON text, which is logged here and becomes null.
				ret = requestParams.parser.parse(strResult);
			}
		} catch (ClientProtocolException e) {
			LogUtil.logError("NetUtil", e.getLocalizedMessage(), e);
		} catch (IOException e) {
			LogUtil.logError("NetUtil", e.getLocalizedMessage(), e);
		} catch (JSONException e) {
			LogUtil.logError("NetUtil", e.getLocalizedMessage(), e);
		} finally {
			if (httpClient != null) {
				// A fresh client is built on each call, and its connection manager is shut down
				// afterwards, whether the call succeeded or failed.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return ret;
	}

	// 检测网络是否可用
	public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the result is true only when a network exists
        // and is available.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            result = true;
        }
        return result;
    }

	// 转换请求参数
	public static List<NameValuePair> toNameValuePairs(HashMap<String, Object> keyValuePairs) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (null != keyValuePairs) {
			// The loop holds the map's monitor, so other code locking the same map cannot change
			// it mid-copy.
			synchronized (keyValuePairs) {
				for (String key : keyValuePairs.keySet()) {
					// Each value is turned into text with toString, so a number becomes its
					// decimal text.
					pairs.add(new BasicNameValuePair(key, keyValuePairs.get(key).toString()));
				}
			}
		}
		return pairs;
	}
}
