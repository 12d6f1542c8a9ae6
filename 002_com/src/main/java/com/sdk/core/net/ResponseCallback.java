package com.sdk.core.net;

/**
 * Both methods run on the handler's looper thread, which is the main thread when sent through
 * HttpUtil.send.
 */
public interface ResponseCallback<T> {
	
	/**
	 * 成功回调
	 * @param response
 	 */
	public void onSuccess(T response);
	
	/**
	 * 错误回调
	 * @param msg
	 */
	public void onError(String msg);

}
