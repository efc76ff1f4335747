/*
 * Fetches a MediaStore thumbnail for an image or a video off the UI thread and stores it in the
 * owning ImageCache's memory under cachePath. It then hands the thumbnail to a callback on the UI
 * thread. All inputs are fixed at construction. doInBackground delegates to loadThumbnail, and
 * onPostExecute passes that result, which may be null, to BitmapCallback.onBitmapLoaded.
 */
package com.galrazo.cn.weibo;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

class ThumbnailLoadTask extends AsyncTask<Object, Object, Object> {
        private final long mediaId;
        private final int mediaType;
        private final ContentResolver resolver;
        private final int kind;
        private final BitmapFactory.Options options;
        private final String cachePath;
        private final ImageCache.BitmapCallback callback;
        final ImageCache owner;
        ThumbnailLoadTask(ImageCache ownerArg,
                long mediaIdArg, int mediaTypeArg, ContentResolver resolverArg,
                int kindArg, BitmapFactory.Options optionsArg, String cachePathArg,
        		ImageCache.BitmapCallback callbackArg) {
        	owner = ownerArg;

            mediaId = mediaIdArg;
            mediaType = mediaTypeArg;
            resolver = resolverArg;
            kind = kindArg;
            options = optionsArg;
            cachePath = cachePathArg;
            callback = callbackArg;
        }

        @Override
        protected Object doInBackground(Object... params) {
        	return loadThumbnail(params);
        }
        
        protected Bitmap loadThumbnail(Object... params) {
        	// An id of 0 means there is nothing to look up: no query runs and the callback
        	// receives null.
        	if(mediaId == 0){
        		return null;
        	}
        	// A mediaType other than 0 or 2 skips both queries and yields null, as does a lookup
        	// that finds no thumbnail.
        	Bitmap bitmap = null;
        	// 0: image, 2: video
        	if(mediaType == 0) {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId,
                        kind, options);
        	} else if(mediaType == 2){
        		bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId,
                        kind, options);
        	}
        	// Only a non-null bitmap is put in memory, so a failed lookup leaves no cache entry
        	// under cachePath.
        	if(bitmap != null){
        		owner.putInMemory(bitmap, cachePath, 0, false);
        	}
        	return bitmap;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The callback runs even when the result is null, so it must cope with a missing
            // thumbnail.
            callback.onBitmapLoaded((Bitmap)result);
        }
    }
