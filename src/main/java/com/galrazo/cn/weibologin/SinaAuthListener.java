/*
 * Receives the Umeng SINA authorization result for WeiBoLogin. A non-empty uid shows a
 * non-cancelable progress dialog, creates the login service if needed and asks it for the user's
 * platform info, which SinaUserInfoListener turns into a login request. Errors, empty results and
 * cancellation each show a toast.
 */
package com.galrazo.cn.weibologin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrazo.cn.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SinaAuthListener implements SocializeListeners.UMAuthListener {

	final WeiBoLogin outer;

	SinaAuthListener(WeiBoLogin weiBoLogin) {
		outer = weiBoLogin;
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(outer, "授权错误,请重试或将软件更新到最新版本！", Toast.LENGTH_LONG).show();
		Logger.error(e.getMessage().toString());
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		// uid不为空，表示授权成功
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			// 这里可以获取到uid的信息，其他的信息也可以在这个value中获取
			final String uid = value.getString("uid");
			// Cancelable is false, so Back is handled only by ProgressDialogKeyListener, which
			// also clears loggingIn.
			outer.loginProgressDialog = ProgressDialog
					.show(outer, "", "正在登录...", true, false);
			outer.loginProgressDialog
					.setOnKeyListener(new ProgressDialogKeyListener(this));
			Logger.info("新浪微博用户UID：" + value.getString("uid"));
			// The service is created once and kept on WeiBoLogin for later logins.
			if (outer.loginService == null) {
				outer.loginService = UMServiceFactory
						.getUMSocialService("com.umeng.login");
			}
			outer.loginService.getPlatformInfo(outer,
					SHARE_MEDIA.SINA, new SinaUserInfoListener(
									this, uid));

		} else {
			// 失败
			Toast.makeText(outer, "登录授权失败，请重试或使用最新版软件！", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(outer, "用户取消授权申请", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}
}
