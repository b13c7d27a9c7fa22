package com.allevan.android.goevent.gcframework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Strings from streams.
 */
public class GCStringUtils {

	/**
	 * @return the stream's content read to its end, as UTF-8 text
	 */
	public static String fromInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 8192-byte chunks until read returns -1. The stream is left open for the caller
		// to close.
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, read);
		}
		// Decoding once at the end keeps a multi-byte character whole when it is split across two
		// chunks.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
