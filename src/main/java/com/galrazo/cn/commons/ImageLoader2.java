package com.galrazo.cn.commons;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads MediaStore thumbnails off the calling thread and keeps the last few in memory.
 * loadThumbnail returns a cached bitmap at once; otherwise it returns null, loads the thumbnail
 * in the background and sends the handler a Message whose data Bundle holds it as the Parcelable
 * "bitmap" (null when MediaStore has none). mode 2 asks for a video thumbnail, any other mode
 * for an image thumbnail; kind is MediaStore's MINI_KIND (1) or MICRO_KIND (3).
 */
public class ImageLoader2 {

	private final Map<String, Bitmap> cache;
	/**
	 * A single worker, so thumbnails load one at a time in request order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public ImageLoader2(final int cacheSize) {
		final int max = cacheSize < 1 ? 1 : cacheSize;
		// Access order: get moves an entry to the end, so removeEldestEntry drops the least
		// recently used one once more than max are held.
		cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > max;
			}
		};
	}

	public Bitmap loadThumbnail(final ContentResolver resolver, final long id, final int kind,
			final BitmapFactory.Options options, final int mode, final Handler handler) {
		// mode and kind are in the key, so image and video thumbnails, and mini and micro sizes,
		// of one id are cached apart.
		final String key = mode + ":" + kind + ":" + id;
		synchronized (cache) {
			Bitmap cached = cache.get(key);
			if (cached != null) {
				return cached;
			}
		}
		// Two calls for the same uncached key each queue a load; the later put replaces the
		// earlier bitmap.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					if (mode == 2) {
						bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, options);
					} else {
						bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(key, bitmap);
					}
				}
				// The message is sent even when bitmap is null, so the handler must accept a null
				// "bitmap".
				if (handler != null) {
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putParcelable("bitmap", bitmap);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		});
		return null;
	}
}
