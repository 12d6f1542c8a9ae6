/*
 * Loads plugins by class name through PluginManager and checks which ones get initialised, which
 * get lifecycle calls and how activity results are handed on. The manager creates the instances
 * itself, so CountingPlugin reports through static counters and the shared calls buffer;
 * MainActivityTest reads that buffer too.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Static because the test never holds the plugin instances; they are reset at the start of the
     * test.
     */
    static int inits, resumes, results;
    /** The lifecycle callbacks that the plugins received, in order. */
    public static final StringBuilder calls = new StringBuilder();

    public static class CountingPlugin implements Plugin {
        public void init(Activity activity, ViewGroup layout) { inits++; }
        public void onPause() { calls.append("pause "); }
        public void onStart() { calls.append("start "); }
        public void onResume() { resumes++; calls.append("resume "); }
        public void onStop() { calls.append("stop "); }
        public void onDestroy() { calls.append("destroy "); }
        public void onRestart() { calls.append("restart "); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            results++;
            // Only request code 1 is claimed, so onActivityResult with 1 should stop at this
            // plugin.
            return requestCode == 1;
        }
    }

    @Test
    public void loadsNamedPluginsOnceAndSkipsOthers() {
        inits = resumes = results = 0;
        String counting = CountingPlugin.class.getName();
        // A class that does not exist, a class that is not a Plugin, and the counting plugin
        // twice. Only the last two may load.
        PluginListExternal.externalPlugins = new String[] {"no.such.Plugin", "java.lang.Object", counting, counting};
        PluginManager manager = new PluginManager();
        manager.init(Robolectric.buildActivity(Activity.class).get(), null);
        // A repeated name is initialised again but relayed to once.
        assertEquals(2, inits);
        manager.onResume();
        assertEquals(1, resumes);
        // The internal list's channel plugin lets the result pass; the first plugin that takes it stops it.
        assertTrue(manager.onActivityResult(1, 0, null));
        assertEquals(1, results);
        // The list is static, so it is emptied before other tests build activities.
        PluginListExternal.externalPlugins = new String[0];
    }
}
