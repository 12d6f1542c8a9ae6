package com.tordetix.sanguo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;

import com.ixnetec.webview.WebViewPlugin;
import com.tordetix.scryer.ScryerJNI;
import com.tordetix.scryer.notification.LocalNotificationService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The game's jobs, each from GameActivity as the program starts it (Unity is the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity game;

    @Before
    public void start() {
        UnityPlayer.sentMessages.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private boolean sent(String method) {
        for (String[] m : UnityPlayer.sentMessages) {
            if (m[1].equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startStoresPushTokenAndRegistersPartner() {
        assertTrue(ScryerJNI.getSystemProperty("XgDevToken", "").startsWith(game.getPackageName()));
        assertFalse(ScryerJNI.handleCommand("partner:type", "").isEmpty());
    }

    @Test
    public void systemCommandsAnswerFromPlatform() {
        assertEquals("100", ScryerJNI.handleCommand("system:battery_level", ""));
        Long.parseLong(ScryerJNI.handleCommand("system:total_memory", ""));
        // a non-numeric level is caught and answers ""
        assertEquals("", ScryerJNI.handleCommand("system:wifi_signal_level", "x"));
        // an unknown partner method answers with its error, not a crash
        assertTrue(ScryerJNI.handleCommand("partner:nothing", "").contains("NoSuchMethodError"));
    }

    @Test
    public void partnerLoginReportsToTheGame() {
        ScryerJNI.handleCommand("partner:login", "");
        ShadowLooper.idleMainLooper();
        assertTrue(sent("partnerEvent"));
    }

    @Test
    public void localNotificationIsScheduled() {
        LocalNotificationService.sendNotification(game, 7, "hello", 1, 60000L);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void webViewDialogOpensAndCloses() {
        WebViewPlugin.open(game, "news", "about:blank").close();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
