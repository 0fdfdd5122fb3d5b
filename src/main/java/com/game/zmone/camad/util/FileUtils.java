package com.game.zmone.camad.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	/**
	 * Extracts every entry of zip into dir, keeping the entry paths. An entry whose path would
	 * leave dir stops the extraction.
	 */
	public static void unzip(File zip, File dir) throws IOException {
		// The trailing separator stops a sibling such as "dir2" from passing the prefix check for
		// "dir".
		String base = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				// Canonical paths resolve "..", so an entry like "../x" is refused before anything
				// is written for it.
				if (!file.getCanonicalPath().startsWith(base)) {
					throw new IOException("zip entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Entries may come without their folder entries, so the parents are made here.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					CopyUtils.copy(in, out);
				} finally {
					StreamUtils.closeQuietly(out);
				}
			}
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
}
