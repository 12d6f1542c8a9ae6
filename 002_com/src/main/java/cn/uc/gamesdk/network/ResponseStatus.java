/*
 * Status object read from the state key of a response, holding code and message.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.network.params.Params;

public class ResponseStatus extends Params {
	@Key("code")
	int code;

	@Key("msg")
	String msg = "";
}
