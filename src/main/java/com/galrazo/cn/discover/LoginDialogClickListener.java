package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 * The confirm button of the "log in to ..." dialog of the hot posts opens the login screen, which
 * comes back to the hot posts.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final hotWeiboMain owner;

	LoginDialogClickListener(hotWeiboMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner, WeiBoLogin.class);
		Bundle bundle = new Bundle();
		// weibo_type 1 and deterClass tell the login screen which account to use and which screen
		// to return to afterwards.
		bundle.putInt("weibo_type", 1);
		intent.putExtra("Bundle", bundle);
		intent.putExtra("deterClass", hotWeiboMain.class);
		owner.startActivity(intent);
	}
}
