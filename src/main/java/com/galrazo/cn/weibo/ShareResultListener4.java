/*
 * Reports share progress with toasts on the activity reached through menu.menu.host. One toast
 * appears when sharing starts, then either a success toast for code 200 or a failure toast that
 * shows any other code.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener4 implements SocializeListeners.SnsPostListener  {
	
	final WeiboMenuItemListener menu;

	ShareResultListener4(WeiboMenuItemListener menu) {
		this.menu = menu;
	}
	
	@Override
	public void onStart() {
		Toast.makeText(menu.menu.host, "正在分享，请稍候...", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform,
			int eCode, SocializeEntity entity) {
		// Only exactly 200 counts as success; for example, code 40000 shows "error code : 40000".
		if (eCode == 200) {
			Toast.makeText(menu.menu.host, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(menu.menu.host, "分享失败 : error code : " + eCode ,
					Toast.LENGTH_SHORT).show();
		}
	}
}
