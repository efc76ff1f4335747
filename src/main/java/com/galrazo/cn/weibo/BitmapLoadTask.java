/*
 * Loads one bitmap off the UI thread. It tries the loader's cache directory for the cacheType size
 * bucket first and downloads imageUrl only on a miss. A bitmap found either way can be cropped
 * with cropToRatio; it is then put in the loader's memory cache and handed to callback on the UI
 * thread by onPostExecute. Only a downloaded bitmap is written to the cache directory, and it is
 * written uncropped, so later disk hits are cropped again. When both sources fail, the callback
 * receives null.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapLoadTask extends AsyncTask<Object, Object, Object> {
	final ImageCache loader;
	private final int cacheType;
	private final String cacheName;
	private final int index;
	private final boolean transform;
	private final int radius;
	private final float scale;
	private final String imageUrl;
	private final ImageCache.BitmapCallback callback;

	BitmapLoadTask(ImageCache loader, int cacheType, String cacheName,
			int index, boolean transform, int radius, float scale,
			String imageUrl, ImageCache.BitmapCallback callback) {
		this.loader = loader;
		this.cacheType = cacheType;
		this.cacheName = cacheName;
		this.index = index;
		this.transform = transform;
		this.radius = radius;
		this.scale = scale;
		this.imageUrl = imageUrl;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}

	/**
	 * The varargs are ignored; every input comes from the constructor fields.
	 */
	protected Bitmap loadBitmap(Object... parameters) {
		Bitmap bitmap = loader.loadFromCacheDir(
				loader.getSizeDirName(cacheType), cacheName, index);
		if (bitmap != null) {
			// 如果从缓存目录中获取图片成功，则读取到内存中
			if (transform) {
				// A null crop result keeps the original bitmap. A new bitmap replaces it, and the
				// source is recycled only after the cropped copy is cached, so the returned bitmap
				// is never the recycled one.
				Bitmap temp = loader.cropToRatio(bitmap, radius, scale);
				if (temp != null) {
					// 如果对图片进行了处理
					loader.putInMemory(temp, cacheName, index, transform);
					// 由于原始的图片没有用了，则释放
					bitmap.recycle();
					bitmap = temp;
				} else {
					// 如果没有对图片进行处理
					loader.putInMemory(bitmap, cacheName, index, transform);
				}
			} else {
				loader.putInMemory(bitmap, cacheName, index, transform);
			}
			return bitmap;
		} else {
			bitmap = loader.downloadBitmap(index, imageUrl);
			if (bitmap != null) {
				if (transform) {
					Bitmap temp = loader.cropToRatio(bitmap, radius, scale);
					if (temp != null) {
						// 如果对图片进行了处理，先把处理过的图片保存到内存中，再将原始图片存放到缓存目录中
						loader.putInMemory(temp, cacheName, index, transform);
						// Saving happens before recycle() below, since a recycled bitmap can no
						// longer be written out.
						loader.saveToCacheDir(bitmap,
								loader.getSizeDirName(cacheType), cacheName,
								loader.sizeLimitMb);
						bitmap.recycle();
						bitmap = temp;
					} else {
						// 如果没有对图片进行处理
						loader.putInMemory(bitmap, cacheName, index, transform);
						loader.saveToCacheDir(bitmap,
								loader.getSizeDirName(cacheType), cacheName,
								loader.sizeLimitMb);
					}
				} else {
					loader.putInMemory(bitmap, cacheName, index, transform);
					loader.saveToCacheDir(bitmap,
							loader.getSizeDirName(cacheType), cacheName,
							loader.sizeLimitMb);
				}
				return bitmap;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground returns only a Bitmap or null.
		callback.onBitmapLoaded((Bitmap) result);
	}

}
