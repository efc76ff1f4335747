/*
 * On a long press, shows a one-item menu that toggles voice output. From the speaker
 * (STREAM_MUSIC) it offers the earpiece through EarpieceModeClick; from any other stream it offers
 * the speaker through SpeakerModeClick.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

class PlayModeLongClick implements View.OnLongClickListener {
	final hotWeiboMain.WeiboListAdapter host;

	PlayModeLongClick(hotWeiboMain.WeiboListAdapter adapter) {
		host = adapter;
	}
	
	@Override
	public boolean onLongClick(View v) {
		
		CharSequence[] items = {"使用听筒播放语音"};
		CharSequence[] items2 = {"使用扬声器播放语音"};
		AlertDialog.Builder dialog = new AlertDialog.Builder(host.outer);
		
		if (com.galrazo.radio.MyApp.voicePlayDevice == android.media.AudioManager.STREAM_MUSIC) {	// 扬声器播放
			dialog.setItems(items, new EarpieceModeClick(this))
			.create();
			dialog.show();
			
		} else {	// 听筒播放
			dialog.setItems(items2, new SpeakerModeClick(this))
			.create();
			dialog.show();
		}

		// Returning false leaves the long press unconsumed, so other handlers may still react.
		return false;
	}
}
