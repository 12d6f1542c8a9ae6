package org.cocos2dx.extensions.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechHttpEngineJavaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final List<byte[]> uploaded = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<String> uploadTypes = Collections.synchronizedList(new ArrayList<String>());
    /** What the native callbacks got: "filename|code|data" for uploads, "filename|code" for downloads. */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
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
        SpeechHttpEngineJava.instance = new SpeechHttpEngineJava() {
            @Override
            public void onUpload(String filename, int errcode, String data) {
                calls.add(filename + "|" + errcode + "|" + data);
            }

            @Override
            public void onDownload(String filename, int errcode) {
                calls.add(filename + "|" + errcode);
            }
        };
    }

    @After
    public void tearDown() {
        SpeechHttpEngineJava.instance = null;
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String nextCall() throws InterruptedException {
        String call = calls.poll(10, TimeUnit.SECONDS);
        assertNotNull("no native callback", call);
        return call;
    }

    @Test
    public void uploadPostsTheRecordedFileAndHandsTheReplyToTheGame() throws Exception {
        File voice = tmp.newFile("rec.amr");
        Files.write(voice.toPath(), VOICE);

        assertEquals(0, SpeechHttpEngineJava.static_upload(voice.getPath(), url("/up"), 3));

        assertEquals(voice.getPath() + "|" + SpeechHttpEngineJava.UPLOAD_SUCCEED + "|{\"id\":\"v42\"}", nextCall());
        assertArrayEquals(VOICE, uploaded.get(0));
        assertEquals("application/octet-stream POST", uploadTypes.get(0));
    }

    @Test
    public void uploadFailuresGiveTheirCodes() throws Exception {
        assertEquals(SpeechHttpEngineJava.UPLOAD_ERROR_SMALL, SpeechHttpEngineJava.static_upload("", url("/up"), 0));
        assertEquals(SpeechHttpEngineJava.UPLOAD_ERROR_URL, SpeechHttpEngineJava.static_upload("a.amr", "", 0));

        String missing = new File(tmp.getRoot(), "none.amr").getPath();
        assertEquals(0, SpeechHttpEngineJava.static_upload(missing, url("/up"), 0));
        assertEquals(missing + "|" + SpeechHttpEngineJava.UPLOAD_ERROR_ACCESS + "|", nextCall());

        File voice = tmp.newFile("rec.amr");
        Files.write(voice.toPath(), VOICE);
        SpeechHttpEngineJava.static_upload(voice.getPath(), url("/fail"), 0);
        assertEquals(voice.getPath() + "|" + SpeechHttpEngineJava.UPLOAD_ERROR + "|", nextCall());
        assertEquals(0, uploaded.size());
    }

    @Test
    public void downloadWritesTheFileAndTellsTheGame() throws Exception {
        File target = new File(tmp.getRoot(), "got.amr");

        assertEquals(0, SpeechHttpEngineJava.static_download(target.getPath(), url("/voice.amr"), 0));

        assertEquals(target.getPath() + "|" + SpeechHttpEngineJava.DOWNLOAD_SUCCEED, nextCall());
        assertArrayEquals(VOICE, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void downloadOfAMissingUrlReportsAnError() throws Exception {
        File target = new File(tmp.getRoot(), "lost.amr");

        SpeechHttpEngineJava.static_download(target.getPath(), url("/nothing.amr"), 0);

        assertEquals(target.getPath() + "|" + SpeechHttpEngineJava.DOWNLOAD_ERROR, nextCall());
        assertFalse(target.exists());
    }
}
