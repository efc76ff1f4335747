/*
 * Toggles playback of the channel at MyApp.netErrorCount. On a mobile connection, it starts play
 * when MyApp.currentPlayIndex is -1 and stops it otherwise. On any other network type, every click
 * calls confirmPlayChannel with playStatus set to 1.
 */
package com.galrazo.cn.weibo;

import android.net.ConnectivityManager;
import android.view.View;

import com.galrazo.radio.MyApp;

// 播放/停止按钮

class SendVoiceClickListener implements View.OnClickListener
{
	final InteractionWeiBo1 activity;

	SendVoiceClickListener( InteractionWeiBo1 wb1 )
	{
		activity = wb1;
	}

	@Override
	public void onClick( View v )
	{
		if( MyApp.networkState == ConnectivityManager.TYPE_MOBILE )
		{
			if( MyApp.currentPlayIndex == -1 )
			{
				MyApp.playStatus = 1;
				activity.confirmPlayChannel( MyApp.netErrorCount );
			}
			else
			{ // 手机网络情况下点击停止按钮
				MyApp.playStatus = 0;
				activity.stopPlayback();
			}
		}
		else
		{
			MyApp.playStatus = 1;
			activity.confirmPlayChannel( MyApp.netErrorCount );
		}
	}
}
