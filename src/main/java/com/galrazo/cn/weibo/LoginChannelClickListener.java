/*
 * Dialog button handler that records the stored channel position in MyApp.lastResultCode. It then
 * opens WeiBoLogin for a result with request code 1, passing InteractionWeiBo1 as the deterClass
 * extra, and changes the play button's label.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.content.Intent;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibologin.WeiBoLogin;

class LoginChannelClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	private final int channel;

	LoginChannelClickListener(InteractionWeiBo1 interactionWeiBo, int pos)
	{
	   activity = interactionWeiBo;
	   channel = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MyApp.lastResultCode = channel;
		Intent netIntent = new Intent(activity, WeiBoLogin.class);
		netIntent.putExtra("deterClass", InteractionWeiBo1.class);
		activity.startActivityForResult(netIntent, 1);
		activity.playButton.setText("暂停");
	}
}
