/*
 * Handles the result of checking the number entered on InputEmail before a code is requested. A
 * null result is treated as a network failure, a favorited flag means the number is unused and
 * offers registration, and a non-empty text is shown as the server's message.
 */
package com.galrazo.cn.weibologin;

import android.app.AlertDialog;
import android.widget.Toast;

import com.galrazo.cn.model2.PostInfo;
import com.galrazo.cn.weibo.HttpTask;

class PhoneNumCheckCallback implements HttpTask.HttpCallback {

	final InputEmail outer;

	PhoneNumCheckCallback(InputEmail inputEmail) {
		outer = inputEmail;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			PostInfo postInfo = (PostInfo) result;
			if (postInfo.getFavorited()) {
				new AlertDialog.Builder(outer)
						.setTitle("Sorry！")
						.setMessage(
										"系统检测到您输入的手机号码:"
												+ outer.email
												+ " 尚未被使用，请检查手机号码或注册新账号并登陆！")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("注册新账号",
								new RegisterNewAccountListener(this))
						.setNegativeButton("返回检查",
								new NoOpClickListener(this))
						.show();
			} else if (postInfo.getText() != null
					&& !postInfo.getText().equals("")) {
				Toast.makeText(
						outer.getApplicationContext(),
						postInfo.getText(),
						Toast.LENGTH_LONG).show();
			} else {
				// Only a reply with no flag and no message goes on to request the code for this
				// number.
				outer.requestCode(outer.email);
			}
		} else {
			Toast.makeText(
					outer.getApplicationContext(),
					"网络君刚刚溜号啦~请检测网络并重试！",
					Toast.LENGTH_LONG)
					.show();
		}
	}
}
