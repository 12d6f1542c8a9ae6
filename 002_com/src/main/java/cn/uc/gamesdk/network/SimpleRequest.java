/*
 * Sends one encrypted JSON request and turns failures into a SimpleResponse instead of throwing.
 * post wraps the params in a RequestEnvelope, encrypts it with the key from HttpSecurity and sends
 * it to a URL built from the route table and the query parameters. On HTTP success the reply is
 * decrypted and mapped; HTTP errors, crypto errors and other exceptions become responses with
 * their own codes.
 */
package cn.uc.gamesdk.network;

import android.text.TextUtils;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.netjson.JsonMapper;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.request.HttpRequest;
import cn.uc.gamesdk.network.request.HttpResult;
import cn.uc.gamesdk.network.route.RouteConfigLoader;
import cn.uc.gamesdk.network.route.RouteTable;
import cn.uc.gamesdk.network.security.HttpSecurity;
import cn.uc.gamesdk.network.security.spec.CryptoKey;

public class SimpleRequest {
	private static final String TAG = "SimpleRequest";

	private RouteTable routeTable;
	private HttpRequest httpTransport;
	private HttpSecurity crypto;
	String path;

	private SimpleRequest(String path) {
		this.path = path;
		this.routeTable = RouteConfigLoader.getInstance();
		this.httpTransport = new HttpRequest();
		this.crypto = HttpSecurity.getInstance();
	}

	public static SimpleRequest build(String path) {
		return new SimpleRequest(path);
	}

	public SimpleResponse post(Params params) {
		String request = buildBody(params);
		Logger.debug(TAG, "post", "requset=" + request);

		// The same key is fetched once and used both to encrypt the request and to decrypt its
		// reply.
		CryptoKey cryptoKey = crypto.getKey();
		SimpleResponse ngResp;
		try {
			byte[] body = crypto.encrypt(request.getBytes(), cryptoKey);
			Logger.debug(TAG, "post", "request=" + new String(body));

			HttpResult httpResp = send(body);
			if (httpResp.isSuccess()) {
				byte[] data = crypto.decrypt(httpResp.getBody(), cryptoKey);
				String response = new String(data);
				Logger.debug(TAG, "post", "response=" + response);
				ngResp = JsonMapper.fromJson(response, SimpleResponse.class);
			} else {
				ngResp = SimpleResponse.makeResponse(httpResp.getCode(),
						httpResp.getMessage());
			}
		} catch (SecurityException ex) {
			// SecurityException has to be caught before Exception to compile. It maps to
			// CODE_ENCRYPT_FAILED (-999), while anything else, including the empty-URL
			// IllegalArgumentException from send, maps to CODE_REQUEST_FAILED (-9999).
			Logger.debug(TAG, "post", "加解密失败", ex);
			ngResp = SimpleResponse.makeResponse(
					SimpleResponse.CODE_ENCRYPT_FAILED, "加解密失败");
		} catch (Exception ex) {
			Logger.debug(TAG, "post", "发送请求失败", ex);
			ngResp = SimpleResponse.makeResponse(
					SimpleResponse.CODE_REQUEST_FAILED,
					"请求失败:" + ex.getMessage());
		}

		return ngResp;
	}

	private HttpResult send(byte[] body) {
		String url = buildUrl();
		// An empty URL only arises when path is empty, because resolveUrl falls back to a default
		// base otherwise.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("post url is empty");
		}
		Logger.debug(TAG, "post", "url=" + url);

		return httpTransport.setUrl(url).send(body);
	}

	private String buildUrl() {
		String url = resolveBaseUrl();
		if (!TextUtils.isEmpty(url)) {
			String qs = buildQuery();
			if (!url.endsWith("/")) {
				url += "/";
			}
			url += path;
			// Example: base B without a trailing slash and path account.login give
			// B/account.login?ver=0&df=adat&os=android; if the URL already contains a ?, the query
			// is joined with & instead.
			url += (url.lastIndexOf('?') != -1 ? "&" : "?") + qs;
		}

		return url;
	}

	private String resolveBaseUrl() {
		String url = TextUtils.isEmpty(path) ? "" : routeTable.resolveUrl(path);
		return url;
	}

	private String buildQuery() {
		QueryParams query = new QueryParams(this);
		return query.toString();
	}

	private String buildBody(Params params) {
		RequestEnvelope envelope = new RequestEnvelope(this, params);
		return envelope.toJsonObject().toString();
	}

}
