/*
 * Sends one HTTP request with a byte body and returns an HttpResult, which holds either the status
 * code and response bytes or a negative code for no network, an empty URL, an I/O failure or a
 * cancel. The fluent setters fill in the URL, user agent, method and timeout. send checks
 * connectivity, doRequest opens and configures a connection (through the system proxy if one is
 * set) and stores it in the connection field, and writeAndRead posts the body and reads the reply.
 * That stored connection is what cancel disconnects, so it is shared between the sending thread
 * and any caller of cancel.
 */
package cn.uc.gamesdk.network.request;

import android.text.TextUtils;

import cn.uc.gamesdk.netjson.IoUtils;
import cn.uc.gamesdk.netjson.NetworkState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpRequest {

	private static final String SDK_TAG = "SDK";
	private static final int TIMEOUT_SECONDS = 10;

	private HttpMethod method;
	private HttpURLConnection connection;
	private int timeoutMillis;
	private String url;
	private String userAgent;

	private boolean cancelled = false;

	public HttpRequest() {
		// Defaults are a 10 s timeout (10000 ms) for both connect and read, and POST; the URL has
		// no default, so without setUrl send returns the empty-URL result.
		setTimeoutSeconds(TIMEOUT_SECONDS).setMethod(HttpMethod.POST);
	}

	/**
	 * Non-positive values are ignored and the previous timeout is kept; e.g. 15 gives 15000 ms,
	 * used for both connect and read.
	 */
	public HttpRequest setTimeoutSeconds(int seconds) {
		if (seconds > 0) {
			timeoutMillis = seconds * 1000;
		}
		return this;
	}

	public HttpRequest setUrl(String url) {
		// Null or empty input is ignored, so once a URL is set it cannot be cleared through this
		// setter.
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		return this;
	}

	public HttpRequest setUserAgent(String userAgent) {
		if (!TextUtils.isEmpty(userAgent)) {
			this.userAgent = userAgent;
		}
		return this;
	}

	public HttpRequest setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	/**
	 * It disconnects only when a connection is stored and not yet cancelled. The flag is never
	 * cleared, so once it is set every later IOException on this object is reported as -11.
	 */
	public void cancel() {
		// 先判断连接是否仍在使用，再标记为已取消
		boolean active = this.isActive();
		this.cancelled = true;
		if (active) {
			this.connection.disconnect();
		}
		this.connection = null;
	}

	private boolean isActive() {
		return !this.cancelled && this.connection != null;
	}

	public HttpResult send(byte[] data) {
		HttpResult result = null;
		if (NetworkState.isConnected()) {
			// 处理有网情况下的请求
			try {
				// An IOException here also covers non-2xx replies, because
				// HttpURLConnection.getInputStream throws for error status codes, so those come
				// back as -5 rather than as their HTTP code.
				result = this.doRequest(data);
			} catch (IOException e) {
				if (this.cancelled) {
					result = HttpResult.of(-11, "\u53d6\u6d88\u8bf7\u6c42");
				} else {
					result = HttpResult.of(-5, "\u7f51\u7edc\u5f02\u5e38");
				}
				// Releases the connection after a failure too.
				this.cancel();
			}
		} else {
			// 处理无网络情况
			result = HttpResult.of(-3, "\u6ca1\u6709\u7f51\u7edc");
		}
		return result;
	}

	/**
	 * 带有data的http请求
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private HttpResult doRequest(byte[] data) throws IOException {
		// 如果url有问题就抛出异常
		HttpResult result = null;
		if (!TextUtils.isEmpty(this.url)) {
			URL url = new URL(this.url);
			HttpURLConnection connection;

			// 检查是否需要使用代理
			Proxy proxy = getProxy();
			if (null != proxy) {
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			// 配置connection
			connection.setRequestMethod(method.name());
			connection.setConnectTimeout(this.timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			// Needed so that writeAndRead can obtain an output stream for the body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection
					.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", userAgent);
			// Stored so that cancel on another thread can disconnect it mid-transfer; the blocked
			// call then throws and send maps it to -11.
			this.connection = connection;

			// 发送参数和数据
			result = writeAndRead(data);
			// Releases the connection after a normal reply; this also sets cancelled.
			this.cancel();

		} else {
			result = HttpResult.of(-20, "\u8bf7\u6c42\u5730\u5740\u4e3a\u7a7a");
		}
		return result;
	}

	/**
	 * 创建输出流并读取返回数据
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private HttpResult writeAndRead(byte[] data) throws IOException {

		HttpURLConnection connection = this.connection;
		
		// data must be non-null; an empty array posts an empty body.
		DataOutputStream output = new DataOutputStream(connection.getOutputStream());
		output.write(data);
		output.flush();
		output.close();
		
		// Blocks until the response headers arrive, bounded by the read timeout.
		int code = connection.getResponseCode();
		byte[] bytes = readAll(connection.getInputStream());
		return HttpResult.of(code, bytes);

	}

	/**
	 * 读取输入流
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	private byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
		byte[] readBytes = new byte[1024];
		int offset;
		// Reads in chunks of up to 1024 bytes until end of stream and writes only the count
		// actually read; e.g. a 2500-byte body is copied as 1024, 1024 and 452.
		while ((offset = inputStream.read(readBytes, 0, 1024)) != -1) {
			resultStream.write(readBytes, 0, offset);
		}
		byte[] resultBytes = resultStream.toByteArray();
		IoUtils.closeQuietly(resultStream);
		return resultBytes;
	}

	private Proxy getProxy() {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		Proxy p = null;
		// No system proxy shows up as a null host or port -1, and then a direct connection is
		// opened.
		if (host == null || -1 == port) {
			return p;
		} else {
			final InetSocketAddress sa = new InetSocketAddress(host, port);
			p = new Proxy(Proxy.Type.HTTP, sa); // 获得代理
		}
		return p;
	}

}
