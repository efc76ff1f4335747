package com.galrazo.cn.gallery.app;

/**
 * Confirms the multi-picker's selection as the gallery picker's confirm does.
 */
class MulitImageConfirmListener extends GalleryPickerConfirmListener {

	MulitImageConfirmListener(MulitImagePickerActivity activity) {
		// Passes the multi-picker's own selection, so its confirm returns that list.
		super(activity, activity.selectedMedia);
	}
}
