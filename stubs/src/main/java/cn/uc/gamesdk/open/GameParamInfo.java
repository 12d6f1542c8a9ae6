// Stand-in for the UC game SDK's game settings given to initSdk.
package cn.uc.gamesdk.open;

public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;
    private String serverName;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation = UCOrientation.PORTRAIT;
    private String debugHost;

    public void setCpId(int cpId) { this.cpId = cpId; }
    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setEnablePayHistory(boolean enable) { this.enablePayHistory = enable; }
    public void setEnableUserChange(boolean enable) { this.enableUserChange = enable; }
    public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }
    public String getDebugHost() { return debugHost; }
    public void setDebugHost(String debugHost) { this.debugHost = debugHost; }
}
