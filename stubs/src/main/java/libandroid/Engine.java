// Stand-in for the game's native engine (libAndroid.so): keeps what the Java side hands over, so the
// game state can be read back; it draws and simulates nothing.
package libandroid;

import android.util.Log;
import android.view.Surface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Engine {
    private static final String TAG = "Engine";

    public static boolean initialized;
    public static boolean paused;
    public static Surface surface;
    public static String loginUid;
    public static String loginToken;
    public static String loginExtend;
    /** Keys and controller buttons held down, as "device:keyCode" (device -1 for the key pad). */
    public static final Set<String> pressed = new HashSet<>();
    /** Touch points by pointer id, as {x, y}. */
    public static final Map<Integer, float[]> touches = new HashMap<>();
    /** Controller axes as "device:axis". */
    public static final Map<String, Float> axes = new HashMap<>();
    public static final Set<Integer> controllers = new HashSet<>();

    public static void init() {
        initialized = true;
        Log.i(TAG, "init");
    }

    public static void surfaceChanged(Surface s, int width, int height) {
        surface = s;
        Log.i(TAG, "surface " + width + "x" + height);
    }

    public static void sdkLogin(String uid, String token, String extend) {
        loginUid = uid;
        loginToken = token;
        loginExtend = extend;
        Log.i(TAG, "login " + uid + " " + extend);
    }

    public static void key(int device, int keyCode, boolean down) {
        String key = device + ":" + keyCode;
        if (down) {
            pressed.add(key);
        } else {
            pressed.remove(key);
        }
    }

    /** action: 0 down, 1 move, 2 up, 3 cancel. */
    public static void touch(int action, float x, float y, int pointer) {
        if (action == 2 || action == 3) {
            touches.remove(pointer);
        } else {
            touches.put(pointer, new float[] {x, y});
        }
    }

    public static void axis(int device, int axis, float value) {
        axes.put(device + ":" + axis, value);
    }

    public static void controller(int device, boolean connected) {
        if (connected) {
            controllers.add(device);
        } else {
            controllers.remove(device);
        }
    }

    public static void pause(boolean p) {
        paused = p;
        Log.i(TAG, p ? "pause" : "resume");
    }
}
