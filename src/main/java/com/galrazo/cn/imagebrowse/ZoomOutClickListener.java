/*
 * Steps the ImageBrowse zoom down one level per click, using the same focus fallback as the
 * zoom-in listener.
 */
package com.galrazo.cn.imagebrowse;

import android.view.View;

/**
 * 缩小按钮点击事件
 */
class ZoomOutClickListener implements View.OnClickListener {
	final ImageBrowse browse;

	ZoomOutClickListener(ImageBrowse imageBrowse) {
		browse = imageBrowse;
	}

	@Override
	public void onClick(View v) {
		if (browse.bitmap != null) {
			if (browse.tapX == 0 || browse.tapY == 0) {
				View decorView = browse.getWindow().getDecorView();
				browse.tapX = decorView.getWidth() / 2;
				browse.tapY = decorView.getHeight() / 2;
			}
			float scale = browse.attacher.getScale();
			float minScale=browse.attacher.getMinScale();
			float midScale=browse.attacher.getMidScale();
			// Above mid goes to mid; above min and up to mid goes to min; at or below min nothing
			// happens, so two clicks from max reach min.
			if (scale <= midScale
					&& scale > minScale) {
				browse.attacher.zoomTo(minScale, browse.tapX, browse.tapY);
			} else if (scale > midScale) {
				browse.attacher.zoomTo(midScale, browse.tapX, browse.tapY);
			}
		}
	}
}
