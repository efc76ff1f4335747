/*
 * Dialog button handler that opens WeiBoLogin with request code 1 and InteractionWeiBo1 as the
 * deterClass extra. Because it uses startActivityForResult, the result comes back to the
 * activity's onActivityResult.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.cn.weibologin.WeiBoLogin;

class LoginClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	LoginClickListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent netIntent = new Intent(activity, WeiBoLogin.class);
		netIntent.putExtra("deterClass", InteractionWeiBo1.class);
		activity.startActivityForResult(netIntent, 1);
	}
}
