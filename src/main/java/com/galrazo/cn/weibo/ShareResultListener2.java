/*
 * Reports the progress and outcome of the share started by WeiBoMenuClickListener as toasts on the
 * list activity's parent.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener2 implements SocializeListeners.SnsPostListener {
@Override
public void onStart() {

	// owner.owner.owner walks from the menu listener through the more-button listener and the list
	// adapter to the activity.
	Toast.makeText( owner.owner.owner.activity.getParent() ,"正在分享，请稍候...", Toast.LENGTH_SHORT).show();
}

@Override
public void onComplete(SHARE_MEDIA platform, int stCode,  SocializeEntity entity) {
    // Only status code 200 counts as success; any other code is appended to the failure text, e.g.
    // 500 gives "分享失败 : error code : 500".
    if (stCode == 200) {
 	   Toast.makeText( owner.owner.owner.activity.getParent(), "分享成功", Toast.LENGTH_SHORT).show();
    }
    else {
        Toast.makeText( owner.owner.owner.activity.getParent(), "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
	}
 }
final WeiBoMenuClickListener owner;
ShareResultListener2(WeiBoMenuClickListener ownerArg) {
	owner = ownerArg;
}

}
