package com.galrazo.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 * The account row of Setting: opens the login screen to sign in or change the account, and comes
 * back to Setting afterwards.
 */
class AccountClickListener implements View.OnClickListener {
	final Setting setting;

	AccountClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(setting, WeiBoLogin.class);
		Bundle bundle = new Bundle();
		// WeiBoLogin reads weibo_type from the bundle under "Bundle", and deterClass as the screen
		// to come back to.
		bundle.putInt("weibo_type", 1);
		intent.putExtra("Bundle", bundle);
		intent.putExtra("deterClass", Setting.class);
		setting.startActivity(intent);
	}
}
