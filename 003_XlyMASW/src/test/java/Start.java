/*
 * Drives the real start-up path without any assertions and prints what a maintainer would want to
 * see. The splash is built, its view tree dumped, and two seconds of main-looper time let it hand
 * over. Then, if it did hand over, MainActivity is started with the splash's own intent and dumped
 * the same way, and the log is printed last.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melravik.android.XLY.XlyMASW.MainActivity;
import com.melravik.android.XLY.XlyMASW.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Start runner: opens the splash activity, lets it run and prints what it shows, starts and logs. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Depth-first walk that prints the text of every TextView, Buttons and EditTexts included,
     * visiting a ViewGroup's children in index order.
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
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        printTexts(splash.getWindow().getDecorView());
        // Runs every task posted to the paused main looper that falls due within two seconds of
        // simulated time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // This removes the intent from the shadow's queue; it is null when the splash started
        // nothing.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("goes on to: " + (next == null ? null : next.getComponent().getClassName()));
        if (next != null) {
            // Passing the captured intent lets MainActivity see whatever extras the splash put on
            // it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();
            // Prints the content view's toString, not its text.
            System.out.println("shows: " + main.findViewById(android.R.id.content));
            printTexts(main.getWindow().getDecorView());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }
}
