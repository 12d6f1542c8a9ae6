/*
 * Smoke test: building AppActivity through create, start and resume must not leave it finishing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void appActivityStartsTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertFalse(game.isFinishing());
    }
}
