/*
 * Reports a share attempt with toasts shown on the host activity of the ShareClickListener2 it
 * wraps. It shows a please-wait message on start, then success when the status code is 200, and
 * otherwise failure together with that code.
 */
package com.galrazo.cn.discover;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener2 implements SocializeListeners.SnsPostListener{

	final ShareClickListener2 shareClick;

	ShareResultListener2(ShareClickListener2 shareClick){
		this.shareClick = shareClick;
	}

	@Override
	public void onStart() {
		Toast.makeText(shareClick.host, "正在分享，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform,int stCode, SocializeEntity entity) {
		if (stCode == 200) {
			Toast.makeText(shareClick.host, "分享成功", Toast.LENGTH_SHORT).show();		
		} else {
			Toast.makeText(shareClick.host, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
		}
	}

}
