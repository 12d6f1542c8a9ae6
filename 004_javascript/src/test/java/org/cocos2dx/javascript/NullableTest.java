/*
 * Checks that Nullable is loaded from the support-annotations-28.0.0 jar, by looking at its code
 * source path.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import android.support.annotation.Nullable;

import org.junit.Test;

public class NullableTest {
    @Test
    public void nullableIsTheRealSupportAnnotation() {
        String from = Nullable.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        assertTrue(from, from.contains("support-annotations-28.0.0"));
    }
}
