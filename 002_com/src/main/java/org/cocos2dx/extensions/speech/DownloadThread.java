/*
 * Downloads one URL into one file on its own thread and reports the result once through
 * engine.onDownload, as succeeded or error.
 */
package org.cocos2dx.extensions.speech;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the url into the file and reports the outcome through onDownload. */
class DownloadThread extends Thread {
    final SpeechHttpEngineJava engine;
    final String url;
    final String filename;
    final int other;

    DownloadThread(SpeechHttpEngineJava engine, String url, String filename, int other) {
        this.engine = engine;
        this.url = url;
        this.filename = filename;
        this.other = other;
    }

    @Override
    public void run() {
        // Starts as success, and any exception from connecting, reading or writing turns it into
        // error.
        int code = SpeechHttpEngineJava.DOWNLOAD_SUCCEED;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection.getInputStream throws for 4xx and 5xx replies, so those end up as
            // errors. Both streams are closed before the result is reported.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(filename)) {
                copy(in, out);
            }
        } catch (Exception e) {
            code = SpeechHttpEngineJava.DOWNLOAD_ERROR;
        }
        // Called on this worker thread, not the UI thread, with a partial file possibly left after
        // an error.
        engine.onDownload(filename, code);
    }

    /**
     * Copies until end of stream in 4096-byte chunks; UploadThread uses it too.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
