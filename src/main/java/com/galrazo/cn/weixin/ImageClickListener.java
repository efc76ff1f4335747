/*
 * Click handler for an image bubble at a fixed adapter position. It opens the image browser
 * activity through an action intent whose bundle holds the image path and an isLocal flag telling
 * the browser which kind of path it gets.
 */
package com.galrazo.cn.weixin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final ChatMainWeixin.MessageAdapter outer;
	private final int position;

	ImageClickListener(ChatMainWeixin.MessageAdapter messageAdapter, int position) {
		outer = messageAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A local path is used only when it is non-null and non-empty, and it is also stored in
		// currentImageUrl. Otherwise the remote imageUrl is sent with isLocal false.
		if (outer.outer.messages.get(position).getLocalImagePath() != null
				&& !outer.outer.messages.get(position).getLocalImagePath()
						.equals("")) {
			outer.outer.currentImageUrl = outer.outer.messages.get(position)
					.getLocalImagePath();
			Intent intent = new Intent("com.galrazo.cn.imagebrowse.ImageBrowse");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isLocal", true);
			bundle.putString("imageurl", outer.outer.currentImageUrl);
			intent.putExtra("bundle", bundle);
			outer.outer.startActivity(intent);
		} else {
			Intent intent = new Intent("com.galrazo.cn.imagebrowse.ImageBrowse");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isLocal", false);
			bundle.putString("imageurl", outer.outer.messages.get(position)
					.getImageUrl());
			intent.putExtra("bundle", bundle);
			outer.outer.startActivity(intent);
		}
	}

}
