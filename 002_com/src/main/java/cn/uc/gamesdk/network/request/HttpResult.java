/*
 * Outcome of one HttpRequest: the HTTP status and body, or a negative code and a message.
 */
package cn.uc.gamesdk.network.request;

import java.net.HttpURLConnection;

public class HttpResult {
	private final int code;
	private final String message;
	private final byte[] body;

	private HttpResult(int code, String message, byte[] body) {
		this.code = code;
		this.message = message;
		this.body = body;
	}

	public static HttpResult of(int code, String message) {
		return new HttpResult(code, message, null);
	}

	public static HttpResult of(int code, byte[] body) {
		return new HttpResult(code, null, body);
	}

	public boolean isSuccess() {
		return code == HttpURLConnection.HTTP_OK;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public byte[] getBody() {
		return body;
	}
}
