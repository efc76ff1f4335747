/*
 * Reports share progress to the user with one toast when sharing starts and one on completion.
 * Every toast uses the parent of the MentionMeWeiBo activity reached through
 * owner.menuShowListener.holder.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCallbackListener implements SocializeListeners.SnsPostListener {

	@Override
	public void onStart() {
		Toast.makeText(owner.menuShowListener.holder.activity.getParent(),
				"正在分享，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		// Only 200 counts as success; any other code, for example 400, is appended to the failure
		// text.
		if (stCode == 200) {
			Toast.makeText(owner.menuShowListener.holder.activity.getParent(),
					"分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.menuShowListener.holder.activity.getParent(),
					"分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
		}
	}
	
	final WeiboMenuClickListener3 owner;

	ShareCallbackListener(WeiboMenuClickListener3 owner) {
		this.owner = owner;
	}
}
