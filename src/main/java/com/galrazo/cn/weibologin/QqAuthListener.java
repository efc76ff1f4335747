/*
 * Reacts to the outcome of the QQ authorization. Errors and cancellations show toasts. A completed
 * result with a non-empty uid opens a progress dialog, hooks the Back key through
 * CancelOnBackKeyListener, and asks the social service for the platform profile, which
 * LoginTaskHolder then handles.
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

/**
 * 授权监听器
 */
class QqAuthListener implements SocializeListeners.UMAuthListener {
	final WeiBoLogin activity;

	QqAuthListener(WeiBoLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		
	}



	@Override
	public void onError(SocializeException error, SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权错误,请重试或将软件更新到最新版本！", Toast.LENGTH_LONG)
				.show();
		Logger.info(error.getMessage().toString());
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		// A null bundle or an empty uid counts as a failed authorization.
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			final String weiboUid = value.getString("uid");
			// The last argument makes the dialog non-cancelable, so the key listener set next is
			// the only thing that closes it on Back.
			activity.loginProgressDialog = ProgressDialog.show(activity, "",
					"正在登录...", true, false);
			// 监听返回键
			activity.loginProgressDialog
					.setOnKeyListener(new CancelOnBackKeyListener(this));
			Logger.debug("QQ用户UID：" + value.getString("uid"));
			activity.loginService.getPlatformInfo(activity, SHARE_MEDIA.QQ,
					new LoginTaskHolder(this, weiboUid));
		} else {
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "您已取消授权！", Toast.LENGTH_LONG)
				.show();
	}

}
