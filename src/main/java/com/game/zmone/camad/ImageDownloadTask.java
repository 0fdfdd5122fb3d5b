package com.game.zmone.camad;

import com.game.zmone.camad.util.AdLog;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.util.CopyUtils;
import com.game.zmone.camad.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one ad image into the cache folder, so that a later show finds it. A name that is no
 * URL is looked up in AD_IMAGES_DIR.
 */
class ImageDownloadTask implements Runnable {
	private final String url;

	ImageDownloadTask(ApplicationListener app, String url) {
		this.url = url;
	}

	@Override
	public void run() {
		String address = url.contains("://") ? url : AdConstants.AD_IMAGES_DIR + "/" + url;
		File file = new File(AppConfig.cacheDir, AdUtils.toCacheKey(url));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(address).openStream();
			out = new FileOutputStream(file);
			CopyUtils.copy(in, out);
			out.close();
			BitmapCache.getBitmap(file.getAbsolutePath());
		} catch (Exception e) {
			AdLog.log("Ads.Image", "download failed:" + address + "," + e);
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}
}
