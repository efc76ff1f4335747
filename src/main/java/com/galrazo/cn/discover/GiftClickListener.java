/*
 * Opens MyGift from the winner dialog when MyApp.autoLoadIntegral is true, and otherwise opens
 * WeiBoLogin first.
 */
package com.galrazo.cn.discover;

import android.content.Intent;
import android.view.View;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibologin.WeiBoLogin;

class GiftClickListener implements View.OnClickListener
{
	final WinnerDialog dialog;
	GiftClickListener(WinnerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		if (MyApp.autoLoadIntegral == true)
		{
			Intent intent = new Intent(dialog.getApplicationContext(), MyGift.class);
			dialog.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(dialog.getApplicationContext(), WeiBoLogin.class);
			// In this branch the gift screen does not start; the login screen starts, and
			// MyGift.class travels only as an extra.
			intent.putExtra("deterClass", MyGift.class);
			dialog.startActivity(intent);
		}
	}
}
