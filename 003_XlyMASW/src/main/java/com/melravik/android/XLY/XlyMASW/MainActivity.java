/*
 * Hosts the game in a full-screen SurfaceView inside a RelativeLayout and bridges Android, the SDK
 * and native engine code. onCreate registers the SDK notifiers, initialises the SDK, loads the
 * native library, builds the views and then initialises the engine, input router and native side.
 * Lifecycle callbacks go to the SDK every time, but reach the engine, input router and native
 * surface code only while ready is true. Listener classes share state with this activity through
 * the static activeInstance, sdkInitialized and loginRequested fields. Public methods such as
 * exitApp, copyToClipboard and setKeepScreenOn post small Runnables so the work runs on the UI
 * thread.
 */
package com.melravik.android.XLY.XlyMASW;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melravik.android.XLY.XlyMASW.PackageUtils.JNIBridge;
import com.melravik.android.XLY.XlyMASW.PackageUtils.input.InputHandler;
import com.melravik.android.XLY.XlyMASW.PackageUtils.input.LifecycleBridge;
import com.melravik.android.XLY.XlyMASW.XLYUtils.LowProfileListener;
import com.xileyouuc.Platform;
import com.xileyouuc.Sdk;

/**
 * Android入口，主Activity，用于承载SurfaceView
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {

    private static String LOG_TAG = "ACP_LOGGER";

    @SuppressWarnings("unused")
    private final String tag = "MainActivity";

    /**
     * Set in onCreate only after the duplicate-launch check passes; listeners and
     * CopyToClipboardTask reach the activity through it, and it is null before the first onCreate.
     */
    public static MainActivity activeInstance = null;
    /**
     * False until initialize has finished in onCreate, and cleared again when onPause finds the
     * activity finishing; it gates engine calls in onActivityResult, onPause and onResume, all
     * input routing, and native surface calls.
     */
    private boolean ready;
    /**
     * Set by exitApp before finishing; exitProcess reads it to decide whether to schedule a
     * relaunch before killing the process.
     */
    private boolean restartOnExit = false;

    /**
     * 游戏UI，用于承载SurfaceView之上的控件
     */
    private RelativeLayout rootLayout = null;
    /**
     * 主SurfaceView，用于显示游戏画面
     */
    private SurfaceView surfaceView = null;
    private InputHandler inputRouter = null;
    private LifecycleBridge engine = null;

    /**
     * 是否为横屏游戏
     */
    boolean landscape = false;

    /**
     * Written by SdkInitListener: true after SDK init succeeds, false after a failure.
     */
    public static boolean sdkInitialized = false;
    /**
     * When true, SdkInitListener.onSuccess starts a login as soon as SDK init succeeds.
     */
    public static boolean loginRequested = false;

    /**
     * 初始化游戏引擎
     */
    private void initEngine() {
        inputRouter = new InputHandler();
        engine = new LifecycleBridge();
        // engine.init receives rootLayout, so this must run after onCreate has created the layout.
        engine.init(this, rootLayout);
    }

    private void initNative() {
        // Runs after initEngine, and relies on System.loadLibrary in onCreate having loaded the
        // library so the native method can resolve.
        JNIBridge.NativeInit();
    }

    private void initialize() {
        initEngine();
        initNative();

        // Immersive mode is set once here and applied again on every focus gain in
        // onWindowFocusChanged.
        LowProfileListener.ActivateImmersiveMode(this);
    }

    /**
     * 是否保持屏幕
     *
     * @param value 是否保持屏幕
     */
    final void applyKeepScreenOn(boolean value) {
        // Reached only on the UI thread through SetKeepScreenOnTask; surfaceView exists once
        // onCreate has built the views.
        surfaceView.setKeepScreenOn(value);
    }

    private void exitProcess() {
        if (this.restartOnExit) {
            // Schedules the current launch intent with AlarmManager 900 ms after now, in
            // wall-clock RTC time, so the game opens again after the process is killed below.
            final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            final PendingIntent relaunchIntent = PendingIntent.getActivity(this,
                    0,
                    new Intent(getIntent()),
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 900,
                    relaunchIntent);
        }
        // Above ECLAIR_MR1 the process kills itself by its own pid; older versions use
        // System.exit(0) instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            System.exit(0);
        }
    }

    private int computeOrientation() {
        // Portrait is the starting value; any branch that does not assign a value returns it
        // unchanged.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        final int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        // Picks the landscape branch unless the rotation and the pixel size disagree. For example,
        // ROTATION_0 at 1920x1080 gives landscape, while ROTATION_0 at 1080x1920 falls to the else
        // branch and stays portrait.
        if (((rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) || height <= width)
                && ((rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) || width <= height)) {
            // Natural orientation of the device is landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    // ROTATION_90 in this branch keeps the portrait starting value.
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        } else {
            // Natural orientation of the device is portrait.
            switch (rotation) {
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    // This also covers ROTATION_0, which keeps portrait.
                    break;
            }
        }
        return orientation;
    }

    /**
     * 获取Activity的实例
     *
     * @return 当前的Activity
     */
    static public Activity getActivityContext() {
        // Returns null until onCreate has stored an instance.
        return MainActivity.activeInstance;
    }

    /**
     * 将游戏切换到后台
     */
    public void sendToBackground() {
        // moveTaskToBack(true) is posted to the UI thread; it hides the task without finishing the
        // activity.
        runOnUiThread(new SendToBackgroundTask(this));
    }

    /**
     * 拷贝内容到剪贴板
     *
     * @param value
     */
    public void copyToClipboard(final String value) {
        runOnUiThread(new CopyToClipboardTask(this, value));
    }

    /**
     * 退出游戏
     *
     * @param restart 是否重新启动游戏
     */
    public void exitApp(final boolean restart) {
        restartOnExit = restart;
        // restartOnExit is set before finish is posted, because exitProcess reads it later from
        // onPause once isFinishing is true.
        runOnUiThread(new FinishActivityTask(this));
    }

    /**
     * With requested false, the orientation is locked to the current physical one from
     * computeOrientation; with requested true, sensor rotation is allowed within landscape or
     * portrait, chosen by the size measured in onCreate.
     */
    public void applyOrientation(final boolean requested) {
        if (!requested) {
            setRequestedOrientation(computeOrientation());
        } else if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void setKeepScreenOn(final boolean value) {
        runOnUiThread(new SetKeepScreenOnTask(this, value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK sees every result, and the engine only sees results once initialisation has
        // completed.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (ready) {
            engine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The platform is told landscape unconditionally, whatever the landscape field measured
        // below turns out to be.
        Platform.getInstance().setIsLandScape(true); // 横屏
        // The notifiers are registered before Sdk init below, so they are in place for any
        // callbacks that init and later SDK calls produce.
        Platform.getInstance().setInitNotifier(new SdkInitListener(this));
        Platform.getInstance().setLoginNotifier(new LoginListener(this));
        Platform.getInstance().setLogoutNotifier(new LogoutListener(this));
        Platform.getInstance().setPayNotifier(new PayListener(this));
        Platform.getInstance().setExitNotifier(new ExitListener(this));

        Sdk.getInstance().init(this, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");

        Sdk.getInstance().onCreate(this);

        // A launcher (ACTION_MAIN) start while another activity sits below this one in the task
        // finishes the duplicate at once. Sdk init and onCreate have already run, but
        // activeInstance, the library, the views and the engine are left untouched.
        if (!this.isTaskRoot()) {
            final String intentAction = getIntent().getAction();
            if (intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                this.finish();
                return;
            }
        }

        MainActivity.activeInstance = this;

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, 1920x1080 gives true and 1080x1920 gives false; applyOrientation(true) uses
        // this value.
        this.landscape = (metric.widthPixels > metric.heightPixels);

        // Kept false while the views are built, so surface callbacks fired before initialize has
        // finished skip native calls.
        ready = false;

        // Loads libAndroid.so; it must come before initNative, which calls into it.
        System.loadLibrary("Android");

        rootLayout = new RelativeLayout(this);

        surfaceView = new SurfaceView(this);
        surfaceView.setEnabled(true);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed.
        surfaceView.getHolder().addCallback(this);

        rootLayout.addView(surfaceView);
        setContentView(rootLayout);

        initialize();
        // From here on, engine, input and surface callbacks are forwarded.
        ready = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // engine stays null when onCreate returned early for a duplicate launch.
        if (engine != null) {
            engine.onDestroy();
        }

        Sdk.getInstance().onDestroy(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // When the activity is not ready, or the router does not consume the event, the event
        // falls back to the default Activity handling; the same pattern is used for keys and
        // touch.
        return ready && inputRouter.onGenericMotion(event) || super
                .onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LowProfileListener sees every key press, even before ready and whether or not the router
        // consumes it.
        LowProfileListener.onKeyDown(this, keyCode);

        return ready && inputRouter.onKeyDown(keyCode, event) || super
                .onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // A Back release either hands over to the SDK exit flow or shows a confirm dialog; the
        // event is still passed to the input router afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Platform.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("确认要退出游戏吗？")
                        .setPositiveButton("确定", new ConfirmExitClickListener(this))
                        .setNegativeButton("返回", new CancelClickListener(this))
                        .show();
            }
        }

        return ready && inputRouter.onKeyUp(keyCode, event) || super
                .onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Sdk.getInstance().onPause(this);

        if (ready) {
            engine.onPause();
        }

        // Once finishing, ready is cleared so nothing more reaches the engine, and the process is
        // killed. Later lifecycle callbacks such as onStop and onDestroy may therefore not run.
        if (this.isFinishing()) {
            ready = false;
            exitProcess();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A duplicate launch finishes in onCreate and is never restarted, so engine is set here.
        engine.onRestart();

        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Sdk.getInstance().onResume(this);

        if (ready) {
            engine.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Null-checked because a duplicate launch returns from onCreate before the engine is
        // created.
        if (engine != null) {
            engine.onStop();
        }

        Sdk.getInstance().onStop(this);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return ready && inputRouter.onTouchEvent(event) || super
                .onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again whenever the window regains focus.
        if (hasFocus) {
            LowProfileListener.ActivateImmersiveMode(this);
        }
    }

    /**
     * Nothing to do here, since the surface and its size are handed to native code in
     * surfaceChanged, which Android calls after creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (ready) {
            // Passes the live Surface with its pixel size, for example 1920 and 1080.
            JNIBridge.NativeSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (ready) {
            // A null surface with size 0x0 tells the native side that the surface is gone.
            JNIBridge.NativeSurfaceChanged(null, 0, 0);
        }
    }

}
