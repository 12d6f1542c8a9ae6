/*
 * Runs FileDownloader against an HttpServer on the loopback address. The server answers HEAD with
 * the size and Last-Modified, ranged GETs with 206 and the requested bytes, and the .md5.txt path
 * with the hex MD5 of the content. Flags set by the tests remove the size or make every GET fail.
 * rangeStarts records each ranged request, so tests can count the blocks and check where a resume
 * starts.
 */
package com.tordetix.scryer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's ranged download, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Sent as Last-Modified, and written into the meta record in resumesFromMetaRecord, so both
     * sides carry the same time.
     */
    private static final String MODIFIED = "Mon, 01 Jun 2026 10:00:00 GMT";
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private final byte[] content = new byte[10000];
    private String md5;
    /**
     * Written by the server thread and read by the test thread, so a copy-on-write list is used.
     */
    private final List<Integer> rangeStarts = new CopyOnWriteArrayList<Integer>();
    /**
     * Volatile because the test thread sets these flags and the server thread reads them.
     */
    private volatile boolean noLength, failBlocks;

    @Before
    public void setUp() throws Exception {
        // Filled with a varied pattern, so bytes written at a wrong offset make the array compare
        // fail.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        md5 = FileDownloader.getHexString(MessageDigest.getInstance("MD5").digest(content));
        // Port 0 lets the system choose a free port; download() reads it back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer matches contexts by path prefix, so this handler also serves
        // "/pack.bin.md5.txt".
        server.createContext("/pack.bin", this::serve);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        byte[] body = content;
        int code = 200;
        if (ex.getRequestURI().getPath().endsWith(".md5.txt")) {
            body = md5.getBytes(StandardCharsets.UTF_8);
        } else if (ex.getRequestHeaders().getFirst("Range") != null) {
            // substring(6) drops "bytes=", and the end of the range is inclusive. For example,
            // "bytes=0-1499" gives start 0 and copyOfRange(0, 1500), which is 1500 bytes.
            String[] range = ex.getRequestHeaders().getFirst("Range").substring(6).split("-");
            int start = Integer.parseInt(range[0]);
            rangeStarts.add(start);
            body = Arrays.copyOfRange(content, start, Integer.parseInt(range[1]) + 1);
            code = 206;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Last-Modified", MODIFIED);
        // The reply to HEAD has no body (-1); with noLength set, Content-Length is left out.
        if (ex.getRequestMethod().equals("HEAD")) {
            if (!noLength) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            ex.sendResponseHeaders(200, -1);
        } else if (failBlocks) {
            ex.sendResponseHeaders(500, -1);
        } else {
            // The md5 text comes chunked, with no length.
            ex.sendResponseHeaders(code, ex.getRequestURI().getPath().endsWith(".md5.txt") ? 0 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /**
     * Polls every 25 ms, up to 400 times (about 10 s), until the state reaches STATE_FINISHED or
     * any state above it.
     */
    private FileDownloader download(File target) throws InterruptedException {
        FileDownloader d = new FileDownloader("http://127.0.0.1:" + server.getAddress().getPort() + "/pack.bin",
                target.getPath(), 3, 1500);
        for (int i = 0; i < 400 && d.getState() < FileDownloader.STATE_FINISHED; i++) {
            Thread.sleep(25);
        }
        return d;
    }

    @Test
    public void downloadsInRangedBlocksAndChecksMd5() throws Exception {
        File target = new File(dir.getRoot(), "a/pack.bin");
        FileDownloader d = download(target);
        assertEquals(d.getErrorMessage(), FileDownloader.STATE_FINISHED, d.getState());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // 10000 bytes in blocks of 1500 need ceil(10000 / 1500) = 7 ranged requests.
        assertEquals(7, rangeStarts.size());
        assertFalse(new File(target.getPath() + ".meta").exists());

        // The MD5 text that is served no longer matches the content, so the next download must end
        // in error.
        md5 = "0123";
        assertEquals(FileDownloader.STATE_ERROR, download(new File(dir.getRoot(), "b.bin")).getState());
    }

    @Test
    public void resumesFromMetaRecord() throws Exception {
        File target = new File(dir.getRoot(), "pack.bin");
        // Leaves the first 4000 bytes on disk, as if an earlier run had stopped there.
        Files.write(target.toPath(), Arrays.copyOf(content, 4000));
        try (DataOutputStream meta = new DataOutputStream(new FileOutputStream(target.getPath() + ".meta"))) {
            meta.writeInt(content.length);
            // Parsed with the HTTP date pattern in a US locale, so the time written equals the
            // server's Last-Modified.
            meta.writeLong(new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US)
                    .parse(MODIFIED).getTime());
            // One entry, 4000 and 6000. In blocks of 1500, the 6000 bytes from offset 4000 take 4
            // ranged requests, which is what the asserts below expect.
            meta.writeInt(1);
            meta.writeInt(4000);
            meta.writeInt(6000);
        }
        FileDownloader d = download(target);
        assertEquals(FileDownloader.STATE_FINISHED, d.getState());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(4, rangeStarts.size());
        assertTrue(rangeStarts.stream().allMatch(start -> start >= 4000));
    }

    @Test
    public void endsInErrorWhenSizeIsUnknownOrBlocksKeepFailing() throws Exception {
        // Without Content-Length in the HEAD reply, the download stops with "Unknown file size".
        noLength = true;
        FileDownloader d = download(new File(dir.getRoot(), "a.bin"));
        assertEquals(FileDownloader.STATE_ERROR, d.getState());
        assertEquals("Unknown file size", d.getErrorMessage());

        noLength = false;
        // Every GET now gets a 500, so the blocks fail until the download gives up.
        failBlocks = true;
        d = download(new File(dir.getRoot(), "b.bin"));
        assertEquals(FileDownloader.STATE_ERROR, d.getState());
        assertEquals("Fail to download block", d.getErrorMessage());
    }
}
