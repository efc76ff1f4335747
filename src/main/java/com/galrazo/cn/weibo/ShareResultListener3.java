/*
 * Reports the share started in WeiboActionDialogListener through toasts on personHome, reached
 * through the chain dialog listener, action listener, adapter; onStart shows the please-wait toast
 * first.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener3 implements SocializeListeners.SnsPostListener {
	
	final WeiboActionDialogListener parent;

    ShareResultListener3(WeiboActionDialogListener parent) {
        this.parent = parent;
    }

	@Override
	public void onStart() {
		Toast.makeText(parent.parent.host.personHome,
				"正在分享，请稍候...",
				Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int error_code,
			SocializeEntity entityInfo) {
		// Only code 200 counts as success; any other value is appended to the failure toast text.
		if (error_code == 200) {
			Toast.makeText(parent.parent.host.personHome,
					"分享成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(parent.parent.host.personHome,
					"分享失败 : error code : "
							+ error_code,
					Toast.LENGTH_SHORT).show();
		}
	}
}
