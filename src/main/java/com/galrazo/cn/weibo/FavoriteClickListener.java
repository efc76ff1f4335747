/*
 * When the item is not yet favorited and the user is logged in, starts the activity's FavoriteTask
 * behind a non-cancelable progress dialog. Logged-out users get a message dialog instead.
 */
package com.galrazo.cn.weibo;

import android.app.ProgressDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

// 收藏点击

class FavoriteClickListener implements View.OnClickListener
{
	final InteractionWeiBo1 activity;

	FavoriteClickListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		if( !activity.favorited )
			if( MyApp.loggedIn )
			{
				activity.loadingDialog = ProgressDialog.show( activity, "",
						"请稍候...", true, false );
				activity.new FavoriteTask().execute( new Integer[0] );
			}
			else
				activity.showMessageDialog( "登录才可以收藏" );
	}
}
