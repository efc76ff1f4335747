/*
 * Handles the server reply to a registration submitted from WeiBoRegist for the given account. On
 * a verified result it stores the user id and login name globally, saves credentials, uploads a
 * default avatar chosen by gender, starts a profile save thread and finishes the screen with a
 * login result. Unverified results show the server's message or a clear-invite dialog, a null
 * result shows a network error, and every path dismisses the progress dialog.
 */
package com.galrazo.cn.weibologin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.model2.DetailedProfile;
import com.galrazo.cn.weibo.HttpTask;

import java.io.File;

class RegistResultCallback implements HttpTask.HttpCallback {

	final WeiBoRegist outer;
	/**
	 * Account the registration was made for; it is saved with the credentials and returned in the
	 * login result.
	 */
	private final String account;

	RegistResultCallback(
			WeiBoRegist weiBoRegist, String account) {
		outer = weiBoRegist;
		this.account = account;
	}

	@Override
	public void onResult(Object result) {

		if (result != null) {
			DetailedProfile regResult = (DetailedProfile) result;
			if (regResult.getVerified()) {
				// getLocation carries the new user id and getBio the login name; both feed the
				// avatar upload, the profile save and the login result.
				MyApp.userId = regResult.getLocation();
				MyApp.loginName = regResult.getBio();
				outer.saveUserCredentials(regResult.getLocation(), account);
				// Any default gender other than exactly 男 (male) takes the female branch and sets
				// code "f".
				if ("男".equals(outer.defaultGender)) {
					outer.genderCode = "m";
					Drawable portrait = outer.getResources().getDrawable(
							R.drawable.default_avatar_male);
					Bitmap portraitBmp = outer.drawableToBitmap(portrait);
					File portraitFile = outer.saveBitmapToFile(portraitBmp);
					outer.weiBoApi.uploadAvatar(null,
							regResult.getLocation(),
							regResult.getBio(),
							portraitFile);
				} else {
					outer.genderCode = "f";
					Drawable portrait = outer.getResources().getDrawable(
							R.drawable.default_avatar_female);
					Bitmap portraitBmp = outer.drawableToBitmap(portrait);
					File portraitFile = outer.saveBitmapToFile(portraitBmp);
					outer.weiBoApi.uploadAvatar(null,
							regResult.getLocation(),
							regResult.getBio(),
							portraitFile);
				}
				new ProfileSaveThread(regResult.getLocation(),
									outer.nickname,
									outer.emptyText,
									outer.emptyText,
									outer.genderCode,
									regResult.getBio(),
									outer.phone,
									MyApp.androidId).start();
				outer.dismissProgress();
				Toast.makeText(outer.getApplicationContext(),
						"注册成功", Toast.LENGTH_SHORT)
						.show();
				outer
						.finishWithLoginResult(
								true, 1, regResult.getBio(),
								regResult.getLocation(),
								account);
			} else {
				if (regResult.getWebsite() != null
						&& !regResult.getWebsite().equals("")) {
					outer.dismissProgress();
					// The code "phonealreadyinvited" opens the clear-invite dialog instead of
					// being shown raw as a toast.
					if (regResult.getWebsite().equals(
									"phonealreadyinvited")) {
							outer.showClearInviteDialog();
					} else {
						Toast.makeText(outer
										.getApplicationContext(),
										regResult
												.getWebsite(),
										Toast.LENGTH_LONG).show();
					}
				} else {
					outer.dismissProgress();
					Toast.makeText(outer.getApplicationContext(),
							"网络君刚刚溜号啦~请检测网络并重试！",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			outer.dismissProgress();
			Toast.makeText(outer.getApplicationContext(),
					"网络君刚刚溜号啦~请检测网络并重试！", Toast.LENGTH_LONG).show();
		}
	}
}
