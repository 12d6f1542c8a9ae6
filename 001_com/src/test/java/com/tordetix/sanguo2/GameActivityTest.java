/*
 * Starts GameActivity fresh for each test, then drives one job through the same entry points the
 * program uses: commands through ScryerJNI.handleCommand, broadcasts, key events, lifecycle steps
 * and the web view plugin. Results are read from UnityPlayer.sentMessages, Robolectric's shadows
 * of dialogs, alarms, notifications and settings, and the window's attributes. Most steps end with
 * idleMainLooper() so that posted work runs before the asserts.
 */
package com.tordetix.sanguo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixnetec.webview.WebViewDialog;
import com.ixnetec.webview.WebViewPlugin;
import com.tordetix.mzsg2.uc.R;
import com.tordetix.scryer.BrightnessAdjustment;
import com.tordetix.scryer.ScryerApplication;
import com.tordetix.scryer.ScryerJNI;
import com.tordetix.scryer.notification.LocalNotificationService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The game's jobs, each from GameActivity as the program starts it (Unity is the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Kept so that tests can pause and resume the activity after setup.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void start() {
        // Clears the messages so that sent() only sees those from the current test.
        UnityPlayer.sentMessages.clear();
        // Each test is a fresh start of the process, whose first activity becomes the main one.
        ScryerApplication.instance = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * True if any message was sent to a method of this name; the method name is the second item of
     * each message.
     */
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
        // Start-up stores the push token under "XgDevToken"; the test only requires that it begins
        // with the package name.
        assertTrue(ScryerJNI.getSystemProperty("XgDevToken", "").startsWith(game.getPackageName()));
        assertFalse(ScryerJNI.handleCommand("partner:type", "").isEmpty());
    }

    @Test
    public void systemCommandsAnswerFromPlatform() {
        // Level 40 of scale 80 is 40 * 100 / 80 = 50, the percentage that the battery command is
        // expected to give.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 80));
        ShadowLooper.idleMainLooper();
        assertEquals("50", ScryerJNI.handleCommand("system:battery_level", ""));
        // parseLong throws if the answer is not a whole number, which fails the test.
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
    public void partnerQuitOffersContinueOrQuit() {
        ScryerJNI.handleCommand("partner:quit", "");
        ShadowLooper.idleMainLooper();
        // The negative button keeps the game running; the positive button below makes it finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game.isFinishing());
        ScryerJNI.handleCommand("partner:quit", "");
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void localNotificationIsScheduledRescheduledAfterBootAndShown() {
        // Id 7 is the id that the notification is looked up by once it has been shown.
        LocalNotificationService.sendNotification(game, 7, "hello", 1, 60000L);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is captured before it is cancelled, so that it can be fired by
        // hand later.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;

        // Out of the foreground, a reboot drops the alarm and the boot broadcast sets it again.
        controller.pause();
        // Cancelling stands for the alarm lost in a reboot; the boot broadcast must set it up
        // again.
        alarms.cancel(alarm);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // When it fires, the notification carries the launcher icon.
        game.sendBroadcast(shadowOf(alarm).getSavedIntent());
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.drawable.ic_launcher, shadowOf(nm).getNotification(7).getSmallIcon().getResId());
    }

    @Test
    public void webViewDialogOpensAndCloses() {
        WebViewDialog dialog = WebViewPlugin.open(game, "news", "about:blank");
        // A link for the game goes to it, and the page stays in place.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // True means the WebView does not load the link itself; the link is passed to the game as
        // a webEvent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game://shop"));
        assertTrue(sent("webEvent"));
        dialog.close();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void brightnessIsRaisedWhileInForeground() throws Exception {
        ContentResolver settings = game.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 50);
        new BrightnessAdjustment(0.6f);
        // The adjustment takes effect on resume, so a pause and resume is needed before the window
        // is checked.
        controller.pause().resume();
        assertEquals(0.6f, game.getWindow().getAttributes().screenBrightness, 0f);

        // In automatic mode the system level is raised and given back on pause.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putFloat(settings, "screen_auto_brightness_adj", -0.5f);
        controller.pause().resume();
        // 0.2 is 0.6 placed on the -1 to 1 range of this setting: 2 * 0.6 - 1.
        assertEquals(0.2f, Settings.System.getFloat(settings, "screen_auto_brightness_adj"), 1e-6f);
        controller.pause();
        // On pause, the user's own value of -0.5 is put back.
        assertEquals(-0.5f, Settings.System.getFloat(settings, "screen_auto_brightness_adj"), 1e-6f);
    }
}
