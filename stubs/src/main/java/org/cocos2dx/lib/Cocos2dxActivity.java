// Stand-in for the Cocos2d-x engine's base activity (member names as in the game's engine build):
// it loads the game's native library (the stand-in libgame.so), starts the helper, shows the GL
// view from a() and offers the window and shortcut helpers.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    /** Set when this start is a second launcher start on top of a running game; it finishes. */
    protected boolean a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        a = !isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
        if (a) {
            finish();
            return;
        }
        // Runtime's loadLibrary, since Robolectric's sandbox makes System.loadLibrary a no-op
        Runtime.getRuntime().loadLibrary("game");
        Cocos2dxHelper.init(this);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(a());
        setContentView(frame);
    }

    /** Makes the GL view; subclasses pick its config. */
    public Cocos2dxGLSurfaceView a() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Sets the system UI visibility flags of the window (0 shows the bars). */
    public void a(int systemUiFlags) {
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    /** Asks the launcher for a home-screen shortcut to this activity. */
    public void a(String name, int iconRes) {
        Intent launch = new Intent(this, getClass()).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, iconRes));
        sendBroadcast(shortcut);
    }
}
