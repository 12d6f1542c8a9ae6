/*
 * Drives MainActivity under Robolectric and checks what reaches the engine and the channel SDK,
 * through the static fields of Engine, MainActivity, Platform and User. Each test starts from a
 * freshly built and resumed activity. Game-side requests go in through PlatformSDKPlugin, and the
 * SDK's dialogs are answered by clicking their buttons. Work the activity posts only runs when the
 * main looper is idled, so most steps idle it before asserting. Dialog checks always read the
 * latest dialog shown, so the order of clicks decides which dialog a step sees.
 */
package com.melravik.android.XLY.XlyMASW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK.PlatformSDKPlugin;
import com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem.PluginListExternal;
import com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem.PluginManagerTest;
import com.xileyouuc.Platform;
import com.xileyouuc.Sdk;
import com.xileyouuc.User;
import com.xileyouuc.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libandroid.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // These are static fields, so they would carry one test's login, keys, touches and axes
        // into the next; they are cleared before the activity is built.
        Engine.initialized = false;
        Engine.loginUid = null;
        Engine.pressed.clear();
        Engine.touches.clear();
        Engine.axes.clear();
        MainActivity.sdkInitialized = false;
        MainActivity.loginRequested = false;
        // backKeyExitsThroughSdkDialogOrOwnDialog switches the SDK exit dialog off, so it is
        // switched back on for every test.
        Platform.getInstance().setShowExitDialog(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the tasks the activity posted while starting, such as SDK init, before any test
        // body looks at the results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The cast fails with ClassCastException if the last dialog was not an AlertDialog, and null
     * comes back when no dialog has been shown.
     */
    private static AlertDialog shownDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // Idling after the click lets the button's listener, and anything it posts, finish before
        // the caller checks the next dialog.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Signs in through the SDK's login dialog under the given account name. */
    private static void signIn(String name) {
        AlertDialog login = shownDialog();
        // Checking the title first makes a wrong dialog fail here, not at the cast below. That
        // cast expects the login dialog's view to be a single EditText.
        assertEquals("登录", Shadows.shadowOf(login).getTitle());
        ((EditText) Shadows.shadowOf(login).getView()).setText(name);
        click(login, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void startInitialisesEngineSdkAndImmersiveMode() {
        assertTrue(Engine.initialized);
        assertTrue(MainActivity.sdkInitialized);
        assertEquals(activity, MainActivity.getActivityContext());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only the two flags are masked out, so other visibility bits the activity may set do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        // Pausing and resuming must toggle Engine.paused each time.
        controller.pause();
        assertTrue(Engine.paused);
        controller.resume();
        assertFalse(Engine.paused);
    }

    @Test
    public void pluginsFollowActivityLifecycle() {
        // The external list is static and read when the activity starts its plugins, so it is set
        // just before the build. It is emptied straight after, at 212, so no later activity loads
        // the counting plugin.
        PluginListExternal.externalPlugins = new String[] {PluginManagerTest.CountingPlugin.class.getName()};
        // calls is shared with PluginManagerTest, so it is emptied before this activity appends
        // anything.
        PluginManagerTest.calls.setLength(0);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        PluginListExternal.externalPlugins = new String[0];
        game.pause().stop();
        // The expected strings pin the exact order and number of relayed callbacks, so any change
        // in how the activity forwards its lifecycle changes them.
        assertEquals("resume start pause stop stop ", PluginManagerTest.calls.toString());
        game.restart().resume();
        assertEquals("resume start pause stop stop restart resume start ", PluginManagerTest.calls.toString());
        game.pause().stop().destroy();
        // Only the tail is checked because the whole string by now holds every earlier step.
        assertTrue(PluginManagerTest.calls.toString().endsWith("stop destroy "));
    }

    @Test
    public void loginFromGameReachesEngine() {
        // The login request only queues work; the idle lets the SDK login dialog appear before
        // signIn reads it.
        PlatformSDKPlugin.CallSDKFunction(PlatformSDKPlugin.MSG_LOGIN);
        ShadowLooper.idleMainLooper();
        signIn("alice");
        // The engine is expected to get the account name's String.hashCode in hex as its uid, so
        // each name yields a fixed, different uid.
        assertEquals(Integer.toHexString("alice".hashCode()), Engine.loginUid);
        assertTrue(Engine.loginExtend.endsWith("|alice|1.0.2"));
        assertNotNull(Engine.loginToken);

        // A logout signs in again at once.
        User.getInstance().logout(activity);
        ShadowLooper.idleMainLooper();
        signIn("bob");
        assertEquals(Integer.toHexString("bob".hashCode()), Engine.loginUid);
    }

    @Test
    public void loginBeforeInitWaitsForInitAndFailedInitRetries() {
        // Forcing the flag back to false after setUp imitates a login that arrives before SDK
        // init. The request is then only remembered in loginRequested, with no dialog shown.
        MainActivity.sdkInitialized = false;
        PlatformSDKPlugin.CallSDKFunction(PlatformSDKPlugin.MSG_LOGIN);
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.loginRequested);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A failed init is retried with the game's own activity, and then the waiting login starts.
        Sdk.getInstance().init(null, "id", "key");
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.sdkInitialized);
        signIn("carol");
        assertEquals(Integer.toHexString("carol".hashCode()), Engine.loginUid);
    }

    @Test
    public void failedLoginOffersRetryAndCancelLogsInAgain() {
        PlatformSDKPlugin.CallSDKFunction(PlatformSDKPlugin.MSG_LOGIN);
        ShadowLooper.idleMainLooper();
        // An empty account name is expected to make sign-in fail.
        signIn("");
        AlertDialog failed = shownDialog();
        assertEquals("登录失败", Shadows.shadowOf(failed).getTitle());
        // The failure dialog's positive button reopens the login dialog.
        click(failed, DialogInterface.BUTTON_POSITIVE);
        AlertDialog retry = shownDialog();
        assertEquals("登录", Shadows.shadowOf(retry).getTitle());
        // Cancelling that login dialog must bring up a new one that is showing, not leave the old
        // one.
        click(retry, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog again = shownDialog();
        assertTrue(again != retry && again.isShowing());

        signIn("");
        // A second failure with the negative button pressed is expected to finish the activity.
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payFromGameIsUnpaidAndRoleIsKept() {
        // The list is final so the anonymous notifier can add to it.
        final List<String> results = new ArrayList<String>();
        PlatformSDKPlugin.CallSDKFunction(PlatformSDKPlugin.MSG_LOGIN);
        ShadowLooper.idleMainLooper();
        signIn("dave");
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            public void onCancel(String obj) {
                results.add("cancel");
            }

            public void onFailed(String result, String obj, String status) {
                // A failure is recorded as its status and the length of its obj string, so the
                // check does not depend on the order content.
                results.add(status + ":" + obj.length());
            }

            public void onSuccess(String obj, String status, String opt) {
                results.add(status);
            }
        });
        Map<String, String> order = new HashMap<String, String>();
        order.put("roleServerID", "3");
        order.put("roleId", "1001");
        order.put("orderGoodsID", "12");
        order.put("orderGoodsPrice", "6");
        // A card is always ordered once, whatever amount is asked.
        order.put("orderGoodsName", "月卡30");
        // Amount 0 is the case the comment above covers.
        order.put("orderGoodsAmount", "0");
        PlatformSDKPlugin.CallSDKFunctionWithParam(PlatformSDKPlugin.MSG_PAY, order);
        order.put("orderGoodsName", "Gold100");
        PlatformSDKPlugin.CallSDKFunctionWithParam(PlatformSDKPlugin.MSG_PAY, order);
        // An empty map carries no order fields at all.
        PlatformSDKPlugin.CallSDKFunctionWithParam(PlatformSDKPlugin.MSG_PAY, new HashMap<String, String>());
        ShadowLooper.idleMainLooper();
        // The three pay calls are expected to yield exactly two failure reports, each with a
        // 32-character obj, and no success or cancel.
        assertEquals("[unpaid:32, invalid order:32]", results.toString());

        // The same map is reused, now carrying a role name, so the update is expected to end in
        // User's stored role info.
        order.put("roleName", "hero");
        order.put("iscreate", "1");
        PlatformSDKPlugin.CallSDKFunctionWithParam(PlatformSDKPlugin.MSG_UPDATE_ROLE, order);
        ShadowLooper.idleMainLooper();
        assertEquals("hero", User.getInstance().getGameRoleInfo().getGameRoleName());
    }

    @Test
    public void backKeyExitsThroughSdkDialogOrOwnDialog() {
        // While the SDK exit dialog is on, the Back key-up opens it; its negative button must
        // leave the activity running.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        Platform.getInstance().setShowExitDialog(false);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With the SDK dialog off, the activity shows its own confirmation dialog, found by title.
        AlertDialog own = shownDialog();
        assertEquals("确认要退出游戏吗？", Shadows.shadowOf(own).getTitle());
        click(own, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Pausing after a plain exit must leave no alarm scheduled, unlike exitApp(true) in the
        // next test.
        controller.pause();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void exitWithRestartSchedulesRelaunch() {
        // exitApp(true) is expected to schedule an alarm, which is there once the activity has
        // paused.
        activity.exitApp(true);
        ShadowLooper.idleMainLooper();
        controller.pause();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void inputReachesEngine() {
        // A controller button and a device Back key.
        KeyEvent pad = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0, 0,
                InputDevice.SOURCE_GAMEPAD);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, pad));
        assertTrue(Engine.pressed.contains("7:" + KeyEvent.KEYCODE_BUTTON_A));
        // The two-argument KeyEvent constructor uses the virtual keyboard device ID, -1, hence the
        // "-1:" key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Engine.pressed.contains("-1:" + KeyEvent.KEYCODE_BACK));
        // Q from a non-controller source is expected not to be handled, so onKeyDown returns
        // false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_Q, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q)));

        long now = SystemClock.uptimeMillis();
        // Touch at x 10, y 20 as pointer 0; the engine's entry for pointer 0 should hold x first.
        // The ACTION_UP below must remove it again.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
        assertTrue(activity.onTouchEvent(down));
        assertEquals(10f, Engine.touches.get(0)[0], 0f);
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 20f, 0)));
        assertTrue(Engine.touches.isEmpty());

        // An ACTION_MOVE with a joystick source passes StandardHIDController's check, which sends
        // all eight axes. An event from obtain has device ID 0, hence the key "0:" plus AXIS_X
        // holding the x value 0.5.
        MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0.5f, -0.5f, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(activity.onGenericMotionEvent(stick));
        assertEquals(0.5f, Engine.axes.get("0:" + MotionEvent.AXIS_X), 0f);
    }

    @Test
    public void gameTasksRunOnUiThread() {
        // These three calls only post work to the UI thread, so their effects are checked after
        // the idle below.
        activity.copyToClipboard("code-42");
        activity.setKeepScreenOn(true);
        activity.sendToBackground();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The surface is expected as the first child of the content root's first child; another
        // layout breaks this cast.
        SurfaceView surface = (SurfaceView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertTrue(surface.getKeepScreenOn());
    }
}
