/*
 * Decoded reply of a SimpleRequest, with the request id, a state object holding code and message,
 * and a data string; makeResponse builds local failure replies that have no server data.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.network.params.Params;

public class SimpleResponse extends Params {

    /**
     * SimpleRequest assigns -9999 when sending fails and -999 when encryption or decryption fails;
     * isSucc tests for 1.
     */
    public static final int CODE_REQUEST_FAILED = -9999;
    public static final int CODE_ENCRYPT_FAILED = -999;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_10 = 10;
    public static final int CODE_99 = 99;
    public static final int CODE_999 = 999;

	@Key("id")
	long requestId;

	@Key("state")
	ResponseStatus status;

	@Key("data")
	String data = "";

	public int getCode() {
		return status.code;
	}

	public boolean isSucc() {
		return CODE_SUCCESS == status.code;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return toJsonObject().toString();
	}

	public static SimpleResponse makeResponse(int code, String message) {
		SimpleResponse response = new SimpleResponse();
		response.status = new ResponseStatus();
		response.status.code = code;
		response.status.msg = message;

		return response;
	}
}
