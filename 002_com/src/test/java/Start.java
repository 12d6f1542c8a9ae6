/*
 * Robolectric runner that starts the game activity, drains the main looper, and prints the content
 * view, the text of every TextView in the window, and every captured log line.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.GameActivity;
import com.game.GameActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Start runner: opens the start activity and prints what it shows and logs. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Walks the view tree depth-first. A Button is a TextView, so button captions print too.
     */
    private static void printTexts(View v) {
        if (v instanceof TextView) {
            System.out.println("shows: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Test
    public void start() {
        Activity game = GameActivityTest.startGame().get();
        // Runs the tasks already posted to the main thread, so their views and logs are in place
        // before printing.
        ShadowLooper.idleMainLooper();
        System.out.println("shows: " + game.findViewById(android.R.id.content));
        printTexts(game.getWindow().getDecorView());
        // ShadowLog holds the android.util.Log calls made during the run, here including the
        // game's start-up.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }
}
