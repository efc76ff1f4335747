package com.galrazo.cn.discover;

import com.galrazo.cn.weibo.ThumbnailLoadListener;
import com.galrazo.radio.R;

/**
 * Watches the load of a vote notice's avatar: a failed load leaves the default image in the row.
 */
class AvatarLoadingListener extends ThumbnailLoadListener {
	/** The notice type of the row. */
	final int type;

	AvatarLoadingListener(interactVote.VoteAdapter adapter, int type) {
		// The adapter and the placeholder colour go to ThumbnailLoadListener. This class only adds
		// the row's type.
		super(adapter, R.color.defaultImage);
		this.type = type;
	}
}
