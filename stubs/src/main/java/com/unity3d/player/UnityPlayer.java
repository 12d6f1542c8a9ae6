// Stand-in for the Unity engine's player: the engine itself is not here. It keeps the current
// activity, records the messages sent to the game's scripts, and takes no keys.
package com.unity3d.player;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** Each message as {gameObject, method, argument}, in the order sent. */
    public static final List<String[]> sentMessages = new ArrayList<String[]>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        sentMessages.add(new String[] { gameObject, method, arg });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
