/*
 * Uploads one file on its own thread: it checks that the file exists, POSTs the raw bytes, and
 * reads the reply as UTF-8. engine.onUpload is called exactly once on every path, with success and
 * the reply, an access error, or a generic error with an empty reply.
 */
package org.cocos2dx.extensions.speech;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a recorded file to the url and reports the outcome and the reply through onUpload. */
class UploadThread extends Thread {
    final SpeechHttpEngineJava engine;
    final String filename;
    final String url;
    final int other;

    UploadThread(SpeechHttpEngineJava engine, String filename, String url, int other) {
        this.engine = engine;
        this.filename = filename;
        this.url = url;
        this.other = other;
    }

    @Override
    public void run() {
        File file = new File(filename);
        // A missing path or a directory fails with the access code before any connection is
        // opened.
        if (!file.isFile()) {
            engine.onUpload(filename, SpeechHttpEngineJava.UPLOAD_ERROR_ACCESS, "");
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Raw bytes are sent as the body, not a multipart form.
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The request body is fully written and its stream closed before the status is read,
            // which is when the request is actually completed.
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                DownloadThread.copy(in, out);
            }
            // Only 200 counts as success; any other status, 201 included, reports UPLOAD_ERROR.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                engine.onUpload(filename, SpeechHttpEngineJava.UPLOAD_ERROR, "");
                return;
            }
            // The reply is buffered as bytes and decoded only once complete.
            java.io.ByteArrayOutputStream reply = new java.io.ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                DownloadThread.copy(in, reply);
            }
            engine.onUpload(filename, SpeechHttpEngineJava.UPLOAD_SUCCEED, reply.toString("UTF-8"));
        } catch (Exception e) {
            // Connection, write or read failures all map to the same generic error as a bad
            // status.
            engine.onUpload(filename, SpeechHttpEngineJava.UPLOAD_ERROR, "");
        }
    }
}
