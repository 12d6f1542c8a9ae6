// Stand-in for the UC game SDK's entry API. It keeps the SDK's rules (no activity, not yet
// initialised) and answers through the game's own cn.uc.gamesdk.even event bus. That bus lives in
// the game part, which this stubs module cannot depend on, so events are published by reflection
// on cn.uc.gamesdk.even.EventPublisher.instance().publish(int, Object...).
// Events go by the numbers that the parts subscribe to (1/2 init, 4 login, 8 order left unpaid,
// 13/14 logout, 15/16 exit confirmed/cancelled).
// Sign-in answers with a guest user of the game id given at init; payment answers unpaid; exit
// shows a dialog whose continue and quit buttons publish the cancel and exit events.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;

import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<Object> receivers = new CopyOnWriteArrayList<Object>();
    private GameParamInfo gameParams;
    private String sid;
    private int orderSeq;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Holds the receiver (the bus keeps receivers by weak reference). */
    public void registerSDKEventReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** Drops the receiver and detaches it from the bus. */
    public void unregisterSDKEventReceiver(Object receiver) {
        if (receiver != null && receivers.remove(receiver)) {
            try {
                receiver.getClass().getMethod("detach").invoke(receiver);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object info = params == null ? null : params.get("gameParams");
        if (!(info instanceof GameParamInfo)) {
            publish(2, "gameParams missing");
            return;
        }
        gameParams = (GameParamInfo) info;
        publish(1);
    }

    /** Signs in a guest of this game and hands out a sid. */
    public void login(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        sid = gameParams.getGameId() + "_guest" + gameParams.getGameId();
        publish(4, sid);
    }

    public void logout(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (sid == null) {
            publish(14);
            return;
        }
        sid = null;
        publish(13);
    }

    /** Creates an order, which the user leaves unpaid. */
    public void pay(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        Object amount = params == null ? null : params.get("amount");
        if (amount == null) {
            throw new IllegalArgumentException("amount missing");
        }
        OrderInfo order = new OrderInfo();
        order.setOrderId(String.valueOf(++orderSeq));
        order.setOrderAmount(Float.parseFloat(amount.toString()));
        order.setPayWay(0);
        order.setPayWayName("none");
        publish(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (params == null || params.get("roleId") == null) {
            throw new IllegalArgumentException("roleId missing");
        }
    }

    /** Shows the exit dialog: continue publishes the cancel event, quit the exit event. */
    public void exit(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setPositiveButton("退出", (dialog, which) -> publish(15, "exit"))
                .setNegativeButton("继续游戏", (dialog, which) -> publish(16, "continue"))
                .show();
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (gameParams == null) {
            throw new AliNotInitException();
        }
    }

    private static void publish(int event, Object... data) {
        try {
            Class<?> cls = Class.forName("cn.uc.gamesdk.even.EventPublisher");
            Object publisher = cls.getMethod("instance").invoke(null);
            Method publish = cls.getMethod("publish", int.class, Object[].class);
            publish.invoke(publisher, event, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("event bus unavailable", e);
        }
    }
}
