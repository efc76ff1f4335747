/*
 * Handles the reply to a phone verification-code request from InputEmail: a favorited PostInfo
 * opens InputVerifyCode, anything else shows a toast.
 */
package com.galrazo.cn.weibologin;

import android.content.Intent;
import android.widget.Toast;

import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibo.InputVerifyCode;

class PhoneCodeCallback implements HttpTask.HttpCallback {
	final InputEmail owner;

	PhoneCodeCallback(final InputEmail inputEmail, final String s) {
		this.owner = inputEmail;
		phone = s;
	}

	private final String phone;

	@Override
	public void onResult(Object result) {
		if (result != null) {
			PostInfo postInfo = (PostInfo) result;
			// On success the reply's like count goes on as the time extra, with askFor 2 and the
			// phone captured at construction.
			if (postInfo.getFavorited()) {
				Intent intent = new Intent();
				intent.putExtra("askFor", 2);
				intent.putExtra("time", postInfo.getLikeCount());
				intent.putExtra("phone", phone);
				intent.setClass(owner, InputVerifyCode.class);
				owner.startActivity(intent);
			} else {
				// A failure with null or empty text falls back to the generic network toast, as a
				// null result does; otherwise the server's text is shown.
				if (postInfo.getText() == null
						|| postInfo.getText().equals("")) {
					Toast.makeText(
							owner.getApplicationContext(),
							"网络君刚刚溜号啦~请检测网络并重试！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(owner.getApplicationContext(),
							postInfo.getText(), Toast.LENGTH_LONG).show();
				}
			}

		} else {
			Toast.makeText(owner.getApplicationContext(),
					"网络君刚刚溜号啦~请检测网络并重试！", Toast.LENGTH_LONG).show();
		}
	}
}
