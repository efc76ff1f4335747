/*
 * Dialog button handler that acts only when MyApp.networkState is 0 and the shared AudioPlayer's
 * media state is not 0. In that case it copies MyApp.currentPlayIndex into MyApp.netErrorCount and
 * relabels the play button; otherwise the click does nothing.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;

import com.galrazo.radio.MyApp;
import com.dormetro.sr.AudioPlayer;

class ResumePlaybackClickListener implements DialogInterface.OnClickListener {
	final InteractionWeiBo1 activity;

	ResumePlaybackClickListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (MyApp.networkState == 0
		  && AudioPlayer.getInstance().getMediaState() != 0)
		{
			MyApp.netErrorCount = MyApp.currentPlayIndex;
			
			activity.playButton.setText("播放");
		}
	}
}
