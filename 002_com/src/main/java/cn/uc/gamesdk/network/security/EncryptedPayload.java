/*
 * Serializes the four encrypted parts to JSON under the keys k, v, d and i; toString returns that
 * JSON text, which is cached after the first call.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.params.Params;

/**
 * <pre>
 * 加密后的数据合成类
 * </pre>
 *
 */
class EncryptedPayload extends Params{

	@Key("k")
	String key;
	
	@Key("v")
	int version;
	
	@Key("d")
	String data;

	@Key("i")
	String id;

	@Override
	public String toString() {
		return toJsonObject().toString();
	}
}
