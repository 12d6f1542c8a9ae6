/*
 * JSON body wrapper for a SimpleRequest post, carrying a millisecond-timestamp id, the request
 * path as service, the shared game and device singletons, and the caller's params under data.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.network.params.DeviceParams;
import cn.uc.gamesdk.network.params.GameParams;
import cn.uc.gamesdk.network.params.Params;

class RequestEnvelope extends Params {
	final SimpleRequest owner;

	@Key("id")
	long requestId = System.currentTimeMillis();

	@Key("service")
	String service;

	@Key("game")
	GameParams game;

	@Key("client")
	DeviceParams client;

	@Key("data")
	Params data;

	RequestEnvelope(SimpleRequest owner, Params data) {
		super();
		this.owner = owner;
		this.service = owner.path;
		this.game = GameParams.INSTANCE;
		this.client = DeviceParams.INSTANCE;
		this.data = data;
	}
}
