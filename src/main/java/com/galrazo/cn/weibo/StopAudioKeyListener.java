/*
 * Dialog key listener that acts on a Back key press. It sets MyApp.playStatus to 0, stops the
 * shared AudioPlayer and relabels the play button.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrazo.radio.MyApp;
import com.dormetro.sr.AudioPlayer;

class StopAudioKeyListener implements DialogInterface.OnKeyListener {
	final InteractionWeiBo1 activity;

	StopAudioKeyListener(InteractionWeiBo1 interactionWeiBo)
	{
	   activity = interactionWeiBo;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN
		  && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			MyApp.playStatus = 0;
			AudioPlayer.getInstance().stop();
			activity.playButton.setText("播放");
		}
		// Returning false leaves the key unconsumed, so the dialog still handles Back in its usual
		// way.
		return false;
	}
}
