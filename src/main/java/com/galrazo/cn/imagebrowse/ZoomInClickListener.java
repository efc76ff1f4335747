/*
 * Steps the ImageBrowse zoom up one level per click, centred on tapX/tapY, or on the window centre
 * when either is 0.
 */
package com.galrazo.cn.imagebrowse;

import android.view.View;

/**
 * 放大按钮点击事件
 */
class ZoomInClickListener implements View.OnClickListener {
	final ImageBrowse browse;

	ZoomInClickListener(ImageBrowse imageBrowse) {
		browse = imageBrowse;
	}

	@Override
	public void onClick(View v) {
		if (browse.bitmap != null) {
			// Example: a 1080x1920 decor view gives the focus (540, 960).
			if (browse.tapX == 0 || browse.tapY == 0) {
				View decorView = browse.getWindow().getDecorView();
				browse.tapX = decorView.getWidth() / 2;
				browse.tapY = decorView.getHeight() / 2;
			}
			float scale = browse.attacher.getScale();
			float maxScale = browse.attacher.getMaxScale();
			float midScale=browse.attacher.getMidScale();
			// Below mid goes to mid, from mid up to max goes to max, and at max nothing happens.
			if (scale < midScale) {
				browse.attacher.zoomTo(midScale, browse.tapX, browse.tapY);
			} else if (scale >= midScale
					&& scale < maxScale) {
				browse.attacher.zoomTo(maxScale, browse.tapX, browse.tapY);
			} 
		}

	}
}
