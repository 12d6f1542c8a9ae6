/*
 * Gzips log content before it is Base64-encoded.
 */
package cn.uc.gamesdk.netjson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipCompressor {
	private GzipCompressor() {
	}

	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer, so the bytes are read from out only after
		// the try block has ended.
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(data);
		} catch (IOException e) {
			// IOException is turned into an unchecked exception, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
