// Stand-in for the Cocos2d-x engine's helper: the native callbacks into the game log what they
// receive (tag "Cocos2dxHelper"); preferences, paths, storage and asset copying do real work.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static Activity sActivity;
    /** Folder the game's resources live in, ending with a separator. */
    public static String sResourcePath = "";

    /**
     * Only keeps the activity for the other methods here; the Cocos2d-x helper's init also sets up
     * the asset manager, sound, music and accelerometer and hands the APK and file paths to the
     * native side.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    /** The engine's native side would look the game activity up by this name; nothing here does. */
    public static void setGameActivityFullName(String name) {
    }

    /** Sets sResourcePath to files/Resources/ of the app, made if missing. */
    public static void retrieveAppWorkPath() {
        File dir = new File(sActivity.getFilesDir(), "Resources");
        dir.mkdirs();
        sResourcePath = dir.getAbsolutePath() + File.separator;
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Copies assetDir/name to desDir/name for each name; returns the bytes copied. */
    public static long copyAssetsToDirInternal(String desDir, String assetDir, String[] files) {
        long total = 0;
        byte[] buf = new byte[8192];
        for (String name : files) {
            File out = new File(desDir, name);
            out.getParentFile().mkdirs();
            try (InputStream in = sActivity.getAssets().open(assetDir + "/" + name);
                 FileOutputStream os = new FileOutputStream(out)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                    total += n;
                }
            } catch (IOException e) {
                Log.e(TAG, "copy " + name + " failed", e);
            }
        }
        return total;
    }

    public static int getAvailableExternalMemorySize() {
        return available(Environment.getExternalStorageDirectory());
    }

    public static int getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory());
    }

    private static int available(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return (int) Math.min(Integer.MAX_VALUE, stat.getAvailableBytes());
    }

    public static void showDialogAndExit(final String title, final String message) {
        sActivity.runOnUiThread(() -> new AlertDialog.Builder(sActivity).setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> sActivity.finish())
                .setCancelable(false).show());
    }

    public static void LogToEngine(String msg) {
        nativeLogToEngine(msg);
    }

    public static void nativeLogToEngine(String msg) {
        Log.d(TAG, "log: " + msg);
    }

    public static void nativeSDKResultCallback(String json) {
        Log.d(TAG, "sdkResult: " + json);
    }

    public static void nativeTerminateGame(boolean restart) {
        Log.d(TAG, "terminateGame: " + restart);
        if (sActivity != null) {
            sActivity.finish();
        }
    }

    public static void nativeImageDownloadCallback(long callback, boolean succeeded, String filename) {
        Log.d(TAG, "imageDownload: " + callback + " " + succeeded + " " + filename);
    }

    public static void nativeUnzipProgressCallback(float progress) {
        Log.d(TAG, "unzipProgress: " + progress);
    }

    public static void nativeUnzipFinishCallback(boolean succeeded, String info) {
        Log.d(TAG, "unzipFinish: " + succeeded + " " + info);
    }
}
