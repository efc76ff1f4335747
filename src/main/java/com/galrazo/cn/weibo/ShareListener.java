/*
 * Reports the progress and outcome of a share with short toasts.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享
 * 
 */
class ShareListener implements SocializeListeners.SnsPostListener {
	final WebViewActivity activity;


	ShareListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// A toast says the share is in progress as soon as it starts.
		Toast.makeText(activity, "正在分享，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		// Only status code 200 counts as success; any other code is shown in the failure toast, so
		// it can be seen on the device.
		if (stCode == 200) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "分享失败 : error code : " + stCode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
