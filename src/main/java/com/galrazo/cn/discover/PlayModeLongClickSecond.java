/*
 * Same playback-device toggle as PlayModeLongClick, but its menu items call
 * EarpieceModeClickSecond and SpeakerModeClickSecond, which point back to this class.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

class PlayModeLongClickSecond implements View.OnLongClickListener {
	final hotWeiboMain.WeiboListAdapter host;

	PlayModeLongClickSecond(hotWeiboMain.WeiboListAdapter adapter) {
		host = adapter;
	}
	
	@Override
	public boolean onLongClick(View v) {
		
		CharSequence[] items = {"使用听筒播放语音"};
		CharSequence[] items2 = {"使用扬声器播放语音"};
		AlertDialog.Builder dialog = new AlertDialog.Builder(host.outer);
		
		// Any stream other than STREAM_MUSIC, not only STREAM_VOICE_CALL, offers the speaker.
		if (com.galrazo.radio.MyApp.voicePlayDevice == android.media.AudioManager.STREAM_MUSIC) {	// 扬声器播放
			dialog.setItems(items, new EarpieceModeClickSecond(this))
			.create();
			dialog.show();
			
		} else {	// 听筒播放
			dialog.setItems(items2, new SpeakerModeClickSecond(this))
			.create();
			dialog.show();
		}

		// Returning false does not consume the long press.
		return false;
	}
}
