/*
 * Builds the game activity under Robolectric and prints what a run leaves behind: the window's
 * decor view and content view, every text on screen, the stored push token, each message in
 * UnityPlayer.sentMessages and each log line. Nothing is asserted; the output is for reading.
 */
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetix.sanguo2.GameActivity;
import com.tordetix.scryer.ScryerJNI;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Start runner: opens the start activity and prints what it shows, sends to the game and logs. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Walks the view tree depth first, so a TextView's text is printed before the texts of any
     * views below it.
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
        // setup() takes the activity through create, start and resume.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs the tasks that those callbacks posted to the main looper, so the later prints see
        // their results.
        ShadowLooper.idleMainLooper();
        System.out.println("shows: " + game.getWindow().getDecorView().getClass().getSimpleName()
                + " with " + game.findViewById(android.R.id.content));
        printTexts(game.getWindow().getDecorView());
        System.out.println("push token: " + ScryerJNI.getSystemProperty("XgDevToken", null));
        // Each message is a String array, printed with its parts joined by spaces.
        for (String[] m : UnityPlayer.sentMessages) {
            System.out.println("to game: " + String.join(" ", m));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }
}
