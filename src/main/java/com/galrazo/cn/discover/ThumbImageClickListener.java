package com.galrazo.cn.discover;

import java.util.List;

/**
 * A picture of a hot post's repost opens the pictures in the browser at that one.
 */
class ThumbImageClickListener extends OriginalImageClickListener {
	final hotWeiboMain.RetweetImageGridAdapter retweetAdapter;

	ThumbImageClickListener(hotWeiboMain.RetweetImageGridAdapter adapter, int position) {
		// The parent gets null as its first argument; the picture URLs come from the repost
		// adapter through urls() instead.
		super(null, position);
		this.retweetAdapter = adapter;
	}

	@Override
	List<String> urls() {
		return retweetAdapter.originalUrls;
	}
}
