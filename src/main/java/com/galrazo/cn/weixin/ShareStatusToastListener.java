/*
 * Share listener that shows toasts. One appears when posting starts, then a success toast for
 * status 200 or a failure toast that includes the status code.
 */
package com.galrazo.cn.weixin;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareStatusToastListener implements SocializeListeners.SnsPostListener {
	final MessageOptionsListener outer;

	ShareStatusToastListener(MessageOptionsListener messageOptionsListener) {
		outer = messageOptionsListener;
	}

	@Override
	public void onStart() {
		// The chain outer.outer.outer.outer supplies the Context used for every toast.
		Toast.makeText(outer.outer.outer.outer, "正在分享，请稍候...",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
		// Only status 200 counts as success. Any other value is appended to the failure text.
		if (status == 200) {
			Toast.makeText(outer.outer.outer.outer, "分享成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(outer.outer.outer.outer,
					"分享失败 : error code : " + status, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
