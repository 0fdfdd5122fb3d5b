package com.game.zmone.camad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.game.zmone.camad.AppConfig;

import java.io.File;

/**
 * Decoded ad images in memory, keyed by file name. An image not yet in memory is decoded from its
 * file, so an unzipped or downloaded image counts as present.
 */
public class BitmapCache {
	/**
	 * The budget is an eighth of the heap in bytes (32 MB of a 256 MB heap), so sizeOf must count
	 * bytes too.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/** The image of that file name in the cache folder, or null. */
	public static Bitmap get(String key) {
		return getBitmap(new File(AppConfig.cacheDir, key).getAbsolutePath());
	}

	/** The image at that path, or null when there is none. */
	public static Bitmap getBitmap(String path) {
		if (path == null) {
			return null;
		}
		// Keyed by file name only, so the same name in two folders shares one entry.
		String key = AdUtils.toCacheKey(path);
		Bitmap bitmap = cache.get(key);
		// A missing file or failed decode returns null and caches nothing, so a later call tries
		// the file again.
		if (bitmap == null && new File(path).isFile()) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}
}
