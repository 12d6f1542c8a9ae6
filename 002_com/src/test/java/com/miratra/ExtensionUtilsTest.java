/*
 * Robolectric tests of ExtensionUtils. The zip helper builds archives in a temporary folder, and
 * unzipFile expands them into a "Resources" folder under different flag sets. The test checks
 * which files are written, kept or replaced, and reads the progress and finish lines that the
 * unzip logs under the "Cocos2dxHelper" tag. A second test covers writing a string to a file and
 * calling a method by name.
 */
package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's update unpacking, as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Arguments alternate entry name and text. An odd count throws ArrayIndexOutOfBoundsException
     * at i + 1.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = dir.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipsKeepingOrCoveringFilesAndRefusesEscapingEntries() throws Exception {
        File out = new File(dir.getRoot(), "Resources");
        File update = zip("res/a.txt", "new a", "b.txt", "new b");
        // Into an empty folder; reading res/a.txt shows the entry's subfolder was created, and a
        // "unzipProgress: 1.0" line reports full progress.
        assertTrue(ExtensionUtils.unzipFile(update.getPath(), out.getPath(), false, false, true));
        assertEquals("new a", read(new File(out, "res/a.txt")));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxHelper").stream().anyMatch(l -> l.msg.equals("unzipProgress: 1.0")));

        Files.write(new File(out, "b.txt").toPath(), "old b".getBytes(StandardCharsets.UTF_8));
        // With all three flags false, the changed b.txt is left as it is; the next call, with the
        // first two flags true, covers it with the archive's text.
        ExtensionUtils.unzipFile(update.getPath(), out.getPath(), false, false, false);
        assertEquals("old b", read(new File(out, "b.txt")));
        ExtensionUtils.unzipFile(update.getPath(), out.getPath(), true, true, false);
        assertEquals("new b", read(new File(out, "b.txt")));

        // An entry named "../evil.txt" would land outside the output folder; the call returns
        // false and nothing appears in the parent folder.
        assertFalse(ExtensionUtils.unzipFile(zip("../evil.txt", "x").getPath(), out.getPath(), true, false, true));
        assertFalse(new File(dir.getRoot(), "evil.txt").exists());
        // A missing archive returns false and logs a finish line that gives the reason.
        assertFalse(ExtensionUtils.unzipFile(new File(dir.getRoot(), "none.zip").getPath(), out.getPath(), true, false, true));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxHelper").stream().anyMatch(l -> l.msg.equals("unzipFinish: false zipFile not exist")));
    }

    @Test
    public void writesFilesAndInvokesMethodsByName() throws Exception {
        File text = new File(dir.getRoot(), "t.txt");
        assertTrue(ExtensionUtils.writeStringToFile(text.getPath(), "hi"));
        assertEquals("hi", read(text));
        // Calls concat(String) on "abc" with "d", giving "abcd".
        assertEquals("abcd", ExtensionUtils.invokeMethod("abc", "concat", new Class<?>[] {String.class}, new Object[] {"d"}));
    }
}
