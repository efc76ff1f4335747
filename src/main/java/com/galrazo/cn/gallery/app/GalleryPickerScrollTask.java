/*
 * Scrolls the selected-thumbnail strip to its right end so the newest thumbnail can be seen.
 */
package com.galrazo.cn.gallery.app;

class GalleryPickerScrollTask implements Runnable {
	final GalleryPickerSelectionListener listener;
	
	GalleryPickerScrollTask(GalleryPickerSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The overflow is the container's measured width minus the visible width. For example, 900
		// minus 720 scrolls to 180; zero or negative means everything fits.
		int i = this.listener.activity.imageContainer.getMeasuredWidth() - this.listener.activity.scrollView.getWidth();
		if (i > 0) {
			this.listener.activity.scrollView.smoothScrollTo(i, 0);
		}
	}
}
