/*
 * Reads a stream to its end into memory through CopyUtils.copy, and closes a stream while ignoring
 * any IOException; FileUtils.unzip relies on closeQuietly in its finally blocks.
 */
package com.game.zmone.camad.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	/**
	 * Leaves in open; the caller closes it.
	 */
	public static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CopyUtils.copy(in, out);
		return out.toByteArray();
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}
}
