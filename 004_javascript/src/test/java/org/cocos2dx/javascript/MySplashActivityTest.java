/*
 * Checks both ways out of MySplashActivity: the normal show, then close after the show time, and
 * an immediate hand-over when the splash fails to show. Progress is read from log message
 * prefixes. Either way, the activity must have started AppActivity and be finishing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hb.api.HbSplashMgr;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest {

    /**
     * Looks for the prefix in every log entry captured so far in this test.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /**
     * The intent is removed from the queue, and the splash must also have finished itself.
     */
    private static void assertWentOnToAppActivity(MySplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsThenGoesOnToAppActivityWhenClosed() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        assertTrue(logged("Splash onAdShow..."));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advancing by the show time should trigger the dismiss callback and the hand-over.
        ShadowLooper.idleMainLooper(HbSplashMgr.SHOW_TIME_MS, TimeUnit.MILLISECONDS);
        assertTrue(logged("Splash onAdDismissed..."));
        assertWentOnToAppActivity(splash);
    }

    @Test
    public void failedSplashGoesOnToAppActivityAtOnce() {
        ActivityController<MySplashActivity> controller = Robolectric.buildActivity(MySplashActivity.class);
        // splashCode is set on the unstarted activity so onCreate already sees the empty code; the
        // test then expects a fail log, no show log and an immediate hand-over.
        controller.get().splashCode = "";
        MySplashActivity splash = controller.setup().get();
        assertTrue(logged("Splash show fail:"));
        assertFalse(logged("Splash onAdShow..."));
        assertWentOnToAppActivity(splash);
    }
}
