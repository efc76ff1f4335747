/*
 * Dialog click handler that starts the WeiBoLogin activity from the stored activity, ignoring the
 * dialog and the pressed button. The intent carries a Bundle under "Bundle" holding weibo_type 1,
 * and the RadioStation class under "deterClass".
 */
package com.galrazo.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galrazo.cn.weibologin.WeiBoLogin;

class WeiboLoginClickListener implements DialogInterface.OnClickListener{
	
	final android.app.Activity activity;
	
	WeiboLoginClickListener(android.app.Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intentUserCenter = new Intent(activity, WeiBoLogin.class);
		Bundle bundle = new Bundle();
		bundle.putInt("weibo_type", 1);
		intentUserCenter.putExtra("Bundle", bundle);
		// A Class object is Serializable, so this goes in through the putExtra overload that takes
		// a Serializable.
		intentUserCenter.putExtra("deterClass", RadioStation.class);
		activity.startActivity(intentUserCenter);
	}
}
