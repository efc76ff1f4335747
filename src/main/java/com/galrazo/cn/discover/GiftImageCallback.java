package com.galrazo.cn.discover;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;

/**
 * Puts a loaded bitmap into the owner's image view (image_view). A null bitmap or a missing view leaves
 * the screen unchanged.
 */
class GiftImageCallback implements ImageCache.BitmapCallback {
	
	final GetMyGift owner;

	GiftImageCallback(GetMyGift act) {
		owner = act;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if(bitmap != null) {
			ImageView img = (ImageView)owner.findViewById(R.id.image_view);
			if(img != null)
				img.setImageBitmap(bitmap);
		}
	}

}
