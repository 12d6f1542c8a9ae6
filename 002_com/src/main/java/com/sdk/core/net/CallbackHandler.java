/*
 * Main-looper handler that turns RequestTask's message into a ResponseCallback call. A what of 2
 * with a result means success, 2 with null means the request failed, and any other what means no
 * network.
 */
package com.sdk.core.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler{
	
	private ResponseCallback callback;

	public CallbackHandler(Looper looper,ResponseCallback callback) {
		super(looper);
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 2){
			// A null result comes from HttpUtil.post on empty input, a non-200 status, or an I/O
			// or parse error.
			if(msg.obj == null){
				if(this.callback!=null){
					this.callback.onError("请求出错或网络不佳");
				}
			}else{
				if(this.callback!=null){
					this.callback.onSuccess(msg.obj);
				}
			}
		}else if(msg.what == 1){
			if(this.callback!=null){
				this.callback.onError("当前网络不可用，请先连接Internet！");
			}
		}else{
			if(this.callback!=null){
				this.callback.onError("当前网络不可用，请先连接Internet！");
			}
		}
	}
}
