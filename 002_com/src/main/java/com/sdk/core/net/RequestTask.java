/*
 * Background job that calls HttpUtil.post and sends the outcome to the handler. It uses what 2
 * with the result, or what 1 when the network check fails or an exception escapes.
 */
package com.sdk.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class RequestTask implements Runnable {
	
	private RequestParams request;
	private Handler handler;
	private Context context;
	private int mode = 1;
	
	public RequestTask(RequestParams param,Handler hand){
		this.request = param;
		this.handler = hand;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		try{
			// With mode fixed at 1 the condition short-circuits, so the network check is skipped
			// and the post always runs.
			if(mode==1||HttpUtil.isNetworkAvailable(context)){
				Object result = HttpUtil.post(request);
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}else{
				msg.what = 1;
				msg.obj = null;
				handler.sendMessage(msg);
			}
		}catch (Exception e) {
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
	}

}
