/*
 * Reaches the dialog through the ShareClickListener that created it and uses that dialog as the
 * context for every toast.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shows the progress and the outcome of sharing a won prize in the winner dialog.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
	final ShareClickListener listener;

	ShareResultListener(ShareClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {
		Toast.makeText(listener.dialog, "正在分享，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// Only code 200 counts as success. Any other code, for example 500, is shown after "error
		// code : " in the failure toast.
		if (eCode == 200) {
			Toast.makeText(listener.dialog, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(listener.dialog, "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
		}
	}
}
