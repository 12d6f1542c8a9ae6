// Stand-in for the UC game SDK's hook that lets the game sign in its own users.
package cn.uc.gamesdk.callback;

public interface IGameUserLogin {
    GameUserLoginResult process(String gameUserId, String gameUserName);
}
