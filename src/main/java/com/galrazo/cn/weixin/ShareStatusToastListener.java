package com.galrazo.cn.weixin;

import android.widget.Toast;

import com.umeng.socialize.bean.ay;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share callback that reports progress and outcome as short toasts on the chat screen reached
 * through the outer listener chain.
 */
class ShareStatusToastListener implements SocializeListeners.SnsPostListener {
	final MessageOptionsListener outer;

	ShareStatusToastListener(MessageOptionsListener messageOptionsListener) {
		outer = messageOptionsListener;
	}

	@Override
	public void a() {
		Toast.makeText(outer.outer.outer.outer, "正在分享，请稍候...",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(p arg0, int arg1, ay arg2) {
		// Only status 200 counts as success; any other code is shown to the user in the failure
		// toast.
		if (arg1 == 200) {
			Toast.makeText(outer.outer.outer.outer, "分享成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(outer.outer.outer.outer,
					"分享失败 : error code : " + arg1, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
