package com.galrazo.cn.weixin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The picture source chosen in the chat's image dialog: item 0 (手机相册) picks a picture from the
 * gallery, item 1 (相机拍照) takes a photo into ChatMainWeixin.cameraFile; onActivityResult sends it.
 */
class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	final ChatMainWeixin outer;

	ImageSourceDialogListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any item but 0 takes a photo.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType(ChatMainWeixin.IMAGE_MIME_TYPE);
			outer.startActivityForResult(intent, ChatMainWeixin.REQUEST_GALLERY);
		} else {
			// cameraDirPath is appended as text, so it must start with a separator.
			File dir = new File(Environment.getExternalStorageDirectory()
					+ ChatMainWeixin.cameraDirPath);
			dir.mkdirs();
			// Static, so onActivityResult finds the file after this listener is gone; the time in
			// the name gives each photo its own file.
			ChatMainWeixin.cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ChatMainWeixin.cameraFile));
			outer.startActivityForResult(intent, ChatMainWeixin.REQUEST_CAMERA);
		}
	}
}
