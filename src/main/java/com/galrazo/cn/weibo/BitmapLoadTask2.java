/*
 * Resolves one URL to a Bitmap off the UI thread through the shared ImageCache, putting each hit
 * in memory. It hands the result, which may be null, to the callback on the UI thread.
 */
package com.galrazo.cn.weibo;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapLoadTask2 extends AsyncTask<Object, Object, Object>
{
    final ImageCache loader;
    private final String url;
    private final ImageCache.BitmapCallback callback;
	BitmapLoadTask2(ImageCache loader2, String url2, ImageCache.BitmapCallback callback2) {
		super();
		loader = loader2;
		url = url2;
		callback = callback2;
	}

    // Tries the local cache directory first, then downloads and stores the bitmap
    protected Bitmap loadBitmap(Object aobj[])
    {
        Bitmap bitmap;
        // A null URL skips both lookups and yields null, which the callback still receives.
        if(url != null)
        {
            Bitmap bitmap1 = loader.loadFromUserDir(url);
            if(bitmap1 != null)
            {
                loader.putInMemory(bitmap1, url, 0, false);
                bitmap = bitmap1;
            } else
            {
                Bitmap bitmap2 = loader.downloadBitmap(0, url);
                if(bitmap2 != null)
                {
                    loader.putInMemory(bitmap2, url, 0, false);
                    // Only downloaded bitmaps are written back to the user directory, because disk
                    // hits came from there.
                    loader.saveToUserDir(bitmap2, url);
                    bitmap = bitmap2;
                } else
                {
                    bitmap = null;
                }
            }
        } else
        {
            bitmap = null;
        }
        return bitmap;
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}

    protected void onPostExecute(Object obj)
    {
        // onPostExecute runs on the UI thread, so the callback may touch views. It receives null
        // when nothing was found.
        callback.onBitmapLoaded((Bitmap)obj);
    }

	
    
}
