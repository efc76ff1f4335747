/*
 * Increments the activity's exitCount on each click until it equals 20. From then on, each click
 * shows the push SDK's client id beside the stored one and saves the SDK id to app config when the
 * two differ. When logged in, it also calls bindGtAccount with the user id, client id and login
 * name.
 */
package com.galrazo.cn.weibo;

import android.view.View;

import com.igexin.sdk.PushManager;
import com.galrazo.radio.MyApp;

// 显示版本回调

class VersionClickListener2 implements View.OnClickListener
{
	final AboutVersion activity;

	VersionClickListener2( AboutVersion av )
	{
		activity = av;
	}

	@Override
	public void onClick( View v )
	{
		// 点击版本号满20次后，显示并更新推送ClientID
		if( activity.exitCount == 20 )
		{
				activity.versionText.setText( PushManager.getInstance().getClientid( activity.getApplicationContext() ) + "||" + MyApp.getPushClientId() );
			if( !PushManager.getInstance().getClientid( activity.getApplicationContext() ).equals( MyApp.getPushClientId() ) )
			{
				MyApp.setPushClientId( PushManager.getInstance().getClientid( activity.getApplicationContext() ) );
				MyApp.saveAppConfig( activity.getApplicationContext() );
			}
			if( MyApp.loggedIn )
				new HttpTask().bindGtAccount( MyApp.userId, MyApp.getPushClientId(), MyApp.loginName );
		}
		else
			++activity.exitCount;
	}
}
