package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads one image off the UI thread, shrunk to a given width: the cache folder first, then the
 * network. The result goes to the memory cache (plain, not circled) and to the callback on the UI
 * thread.
 */
class ScaledBitmapLoadTask extends AsyncTask<Object, Object, Object> {
	final ImageCache loader;
	private final int cacheType;
	private final String cacheName;
	private final int width;
	private final String imageUrl;
	private final ImageCache.BitmapCallback callback;

	/**
	 * A width of 0 keeps full size; cacheType picks the folder that getSizeDirName names.
	 */
	ScaledBitmapLoadTask(ImageCache loader, int cacheType, String cacheName, int width,
			String imageUrl, ImageCache.BitmapCallback callback) {
		this.loader = loader;
		this.cacheType = cacheType;
		this.cacheName = cacheName;
		this.width = width;
		this.imageUrl = imageUrl;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}

	protected Bitmap loadBitmap(Object... parameters) {
		// A width of 0 keeps the image at full size, both from disk and from the network.
		Bitmap bitmap = loader.loadFromCacheDir(loader.getSizeDirName(cacheType), cacheName, width);
		if (bitmap != null) {
			// 从缓存目录中获取成功，读取到内存中
			loader.putInMemory(bitmap, cacheName, width, false);
			return bitmap;
		}
		// Without a URL only the cache folder is tried, and a miss gives the callback null.
		if (imageUrl == null) {
			return null;
		}
		bitmap = loader.downloadBitmap(width, imageUrl);
		if (bitmap != null) {
			// The bitmap is already no wider than width, so putInMemory does not scale (and
			// recycle) it again before it is saved.
			loader.putInMemory(bitmap, cacheName, width, false);
			loader.saveToCacheDir(bitmap, loader.getSizeDirName(cacheType), cacheName,
					loader.sizeLimitMb);
		}
		// Null means both the cache and the download failed; the callback must handle it.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread.
		if (callback != null) {
			// The result is a Bitmap or null; the callback is told on failure too.
			callback.onBitmapLoaded((Bitmap) result);
		}
	}

}
