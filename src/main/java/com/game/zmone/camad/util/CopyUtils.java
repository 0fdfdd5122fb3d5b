package com.game.zmone.camad.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyUtils {
	/** Copies the rest of in to out and returns the number of bytes copied. Neither is closed. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long count = 0;
		int n;
		// read may fill only part of the buffer, so exactly n bytes are written each time until -1
		// marks the end.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
}
