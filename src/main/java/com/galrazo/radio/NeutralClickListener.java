package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galrazo.cn.weibologin.WeiBoLogin;

/**
 * The neutral button of RadioProgram's dialog: opens the login screen, which comes back to the
 * programme list.
 */
class NeutralClickListener implements DialogInterface.OnClickListener {
	final RadioProgram activity;

	NeutralClickListener(RadioProgram activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, WeiBoLogin.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		intent.putExtra("Bundle", bundle);
		intent.putExtra("deterClass", RadioProgram.class);
		activity.startActivity(intent);
		// The dialog is dismissed only after the login screen has been started; deterClass is the
		// screen the login returns to.
		dialog.dismiss();
	}
}
