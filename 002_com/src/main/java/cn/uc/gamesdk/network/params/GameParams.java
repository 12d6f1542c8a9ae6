/*
 * Holds the process-wide game configuration: the game id, which is the only @Key field and so the
 * only one serialized, plus a debug flag and a debug host kept out of the JSON.
 */
package cn.uc.gamesdk.network.params;

import cn.uc.gamesdk.open.GameParamInfo;

/**
 * 游戏信息
 *
 */
public class GameParams extends Params {

	@Key("gameId")
	private int gameId;

	private boolean debugEnabled = false;
	private String debugHost = "debug.example";

	public static GameParams INSTANCE = new GameParams();

	private GameParams(){

	}

	public GameParams configure(GameParamInfo info) {
		// A null info keeps the current values; otherwise both the id and the debug host are
		// replaced, even when the host is null or empty.
		if (null != info) {
			gameId = info.getGameId();
			setDebugHost(info.getDebugHost());
		}
		return this;
	}

	public GameParams setDebugEnabled(boolean enabled) {
		this.debugEnabled = enabled;
		return this;
	}

	private GameParams setDebugHost(String debugHost) {
		this.debugHost = debugHost;
		return this;
	}

	public int getGameId() {
		return gameId;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;

	}

	public String getDebugHost() {
		return debugHost;
	}

}
