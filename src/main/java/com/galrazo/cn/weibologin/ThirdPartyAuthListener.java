/*
 * Receives the outcome of a WEIXIN authorization for WeiBoLogin. On completion with a non-empty
 * uid it shows a progress dialog, hooks Back to ProgressKeyListener and asks loginService for the
 * platform user info, passing the uid to UserInfoFetchListener; errors, cancellation or an empty
 * uid only show a toast.
 */
package com.galrazo.cn.weibologin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrazo.cn.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener {
	final WeiBoLogin owner;

	ThirdPartyAuthListener(final WeiBoLogin weiBoLogin) {
		this.owner = weiBoLogin;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(owner, "授权错误,请重试或将软件更新到最新版本！", Toast.LENGTH_LONG)
				.show();

		Logger.debug(e.getMessage().toString());

	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {// 这里Bundle中包含了微信平台返回的uid
												// 授权成功后，调用登陆接口.
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			// Cancelable is false, so Back closes it only through ProgressKeyListener, which also
			// clears loggingIn.
			owner.loginProgressDialog = ProgressDialog.show(owner, "", "正在登录...",
					true, false);
			owner.loginProgressDialog.setOnKeyListener(new ProgressKeyListener(
					this));
			// Kept as the fallback id used when the user info has no unionid.
			final String uuid = value.getString("uid");
			Logger.info("微信用户UID：" + value.getString("uid"));
			// 获取相关授权信息
			owner.loginService.getPlatformInfo(owner, SHARE_MEDIA.WEIXIN,
					new UserInfoFetchListener(this, uuid));

		} else {
			Toast.makeText(owner, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(owner, "您已取消登录授权！", Toast.LENGTH_LONG).show();
	}
}
