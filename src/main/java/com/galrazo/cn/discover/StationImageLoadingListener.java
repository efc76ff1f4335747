package com.galrazo.cn.discover;

import com.galrazo.cn.weibo.ThumbnailLoadListener;
import com.galrazo.radio.R;

/**
 * Watches the load of a station activity notice's picture: a failed load leaves the default image in the row.
 */
class StationImageLoadingListener extends ThumbnailLoadListener {
	/** The notice type of the row. */
	final int type;

	StationImageLoadingListener(stationActive.StationAdapter adapter, int type) {
		// The placeholder is R.color.default_image. A failed load leaves it in place.
		super(adapter, R.color.default_image);
		this.type = type;
	}
}
