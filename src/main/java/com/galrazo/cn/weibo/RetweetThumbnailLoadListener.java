package com.galrazo.cn.weibo;

import android.widget.Adapter;

/** Loading of the thumbnail of a reposted post in a list row, as ThumbnailLoadListener. */
class RetweetThumbnailLoadListener extends ThumbnailLoadListener {

	RetweetThumbnailLoadListener(Adapter adapter) {
		super(adapter);
	}
}
