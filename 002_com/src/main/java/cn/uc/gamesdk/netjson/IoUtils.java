/*
 * Stream helpers for the SDK's config and network code.
 */
package cn.uc.gamesdk.netjson;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
	private IoUtils() {
	}

	/**
	 * Reads until the end of the stream and decodes the bytes as UTF-8. The stream is left open
	 * for the caller to close.
	 */
	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void close(Closeable c) {
		closeQuietly(c);
	}

	/**
	 * A null is ignored, and an IOException from close() is swallowed.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
