/*
 * Robolectric tests of the speech calls, made as the game makes them, through SpeechEngineJava and
 * SpeechHttpEngineJava. setUp starts a local server and the game. The /up endpoint records each
 * request's Content-Type and method along with its body and replies with an id, /fail answers 500
 * with no body, and /voice.amr serves VOICE. Results arrive as callback lines under the
 * "Cocos2dxHelper" tag, which heard waits for.
 */
package org.cocos2dx.extensions.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.game.GameActivity;
import com.game.GameActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game's speech calls, answered through the native stand-in libgame.so, which logs each callback. */
@RunWith(RobolectricTestRunner.class)
public class SpeechHttpEngineJavaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private ActivityController<GameActivity> game;
    /**
     * Handlers add from the server's thread while the test reads, hence the synchronized lists.
     */
    private final List<byte[]> uploaded = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<String> uploadTypes = Collections.synchronizedList(new ArrayList<String>());
    private static final byte[] VOICE = "#!AMR\n voice bytes".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            uploadTypes.add(exchange.getRequestHeaders().getFirst("Content-Type") + " " + exchange.getRequestMethod());
            uploaded.add(exchange.getRequestBody().readAllBytes());
            byte[] reply = "{\"id\":\"v42\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/fail", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/voice.amr", exchange -> {
            exchange.sendResponseHeaders(200, VOICE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VOICE);
            }
        });
        server.start();
        game = GameActivityTest.startGame();
    }

    @After
    public void tearDown() {
        game.destroy();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits until the game's native side has logged this line. */
    private static void heard(String line) throws InterruptedException {
        // Waits up to 5 s through GameActivityTest.await, and only an exact match of the whole
        // line counts.
        GameActivityTest.await(() -> ShadowLog.getLogsForTag("Cocos2dxHelper").stream().anyMatch(l -> l.msg.equals(line)));
    }

    @Test
    public void recordingIsUploadedDownloadedAndPlayed() throws Exception {
        File cancelled = new File(tmp.getRoot(), "rec0.amr");
        File recording = new File(tmp.getRoot(), "rec1.amr");
        // The game's native side calls in from its own thread, which has no Looper yet.
        Thread caller = new Thread(() -> {
            SpeechEngineJava.static_startRecord(cancelled.getPath());
            // End code 1 cancels the recording; the second recording ends with 0 and is saved.
            SpeechEngineJava.static_endRecord(1);
        });
        caller.start();
        caller.join();
        // A cancelled recording is neither saved nor reported.
        GameActivityTest.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RecordThread));
        assertFalse(cancelled.exists());
        caller = new Thread(() -> {
            SpeechEngineJava.static_startRecord(recording.getPath());
            SpeechEngineJava.static_endRecord(0);
        });
        caller.start();
        caller.join();
        // The save is reported with the recording's path once the record thread finishes.
        heard("onRecordSave: " + recording.getPath());
        assertTrue(recording.isFile());

        // 0 only means the upload was started; the callback line reports its progress, 100, and
        // the server's reply.
        assertEquals(0, SpeechHttpEngineJava.static_upload(recording.getPath(), url("/up"), 3));
        heard("onUpload: " + recording.getPath() + " 100 {\"id\":\"v42\"}");
        assertArrayEquals(Files.readAllBytes(recording.toPath()), uploaded.get(0));
        // The file goes up as raw bytes in a POST with type application/octet-stream.
        assertEquals("application/octet-stream POST", uploadTypes.get(0));

        File got = new File(tmp.getRoot(), "got.amr");
        // Likewise returns 0 at once, with completion reported as onDownload with 100.
        assertEquals(0, SpeechHttpEngineJava.static_download(got.getPath(), url("/voice.amr"), 0));
        heard("onDownload: " + got.getPath() + " 100");
        assertArrayEquals(VOICE, Files.readAllBytes(got.toPath()));

        // The device's decoder is Robolectric's: any file it is handed plays for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        assertEquals(0, SpeechEngineJava.static_startPlay(got.getPath()));
        // Playing writes a .wav file beside the downloaded one.
        assertTrue(new File(got.getPath() + ".wav").isFile());
        // Idling the main looper for 200 ms, past the 100 ms duration, fires the completion that
        // logs onPlayEnd.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        heard("onPlayEnd");

        // Playing the sound again stops it, and the music that it paused plays on.
        Shadows.shadowOf((AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertEquals(0, SpeechEngineJava.static_startPlay(got.getPath()));
        assertEquals(0, SpeechEngineJava.static_startPlay(got.getPath()));
        // The last broadcast sent carries the command that sets the paused music going again.
        assertEquals("togglepause", Shadows.shadowOf(game.get().getApplication()).getBroadcastIntents().stream()
                .reduce((a, b) -> b).get().getStringExtra("command"));

        // A file that does not exist returns -3 at once.
        assertEquals(-3, SpeechEngineJava.static_startPlay(new File(tmp.getRoot(), "none.amr").getPath()));
    }

    @Test
    public void uploadFailuresGiveTheirCodes() throws Exception {
        // An empty path and an empty URL are both refused at once with their own codes, before any
        // request.
        assertEquals(SpeechHttpEngineJava.UPLOAD_ERROR_SMALL, SpeechHttpEngineJava.static_upload("", url("/up"), 0));
        assertEquals(SpeechHttpEngineJava.UPLOAD_ERROR_URL, SpeechHttpEngineJava.static_upload("a.amr", "", 0));

        String missing = new File(tmp.getRoot(), "none.amr").getPath();
        // A missing file still returns 0, and the access error comes later through the callback,
        // with an empty reply.
        assertEquals(0, SpeechHttpEngineJava.static_upload(missing, url("/up"), 0));
        heard("onUpload: " + missing + " " + SpeechHttpEngineJava.UPLOAD_ERROR_ACCESS + " ");

        File voice = tmp.newFile("rec.amr");
        Files.write(voice.toPath(), VOICE);
        SpeechHttpEngineJava.static_upload(voice.getPath(), url("/fail"), 0);
        heard("onUpload: " + voice.getPath() + " " + SpeechHttpEngineJava.UPLOAD_ERROR + " ");
        // The /fail handler reads the body without recording it, so an empty list means nothing
        // reached /up.
        assertEquals(0, uploaded.size());
    }

    @Test
    public void downloadOfAMissingUrlReportsAnError() throws Exception {
        File target = new File(tmp.getRoot(), "lost.amr");

        // No context matches "/nothing.amr", so the server answers 404.
        SpeechHttpEngineJava.static_download(target.getPath(), url("/nothing.amr"), 0);

        heard("onDownload: " + target.getPath() + " " + SpeechHttpEngineJava.DOWNLOAD_ERROR);
        // A failed download leaves no file at the target path.
        assertFalse(target.exists());
    }
}
