/*
 * Same earpiece switch as EarpieceModeClick, but owned by PlayModeLongClickSecond: sets
 * voicePlayDevice to STREAM_VOICE_CALL, shows a toast and saves the app config.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

class EarpieceModeClickSecond implements DialogInterface.OnClickListener {
	final PlayModeLongClickSecond owner;

	EarpieceModeClickSecond(PlayModeLongClickSecond playModeLongClick) {
		owner = playModeLongClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.galrazo.radio.MyApp.voicePlayDevice = android.media.AudioManager.STREAM_VOICE_CALL;
		Toast.makeText(owner.host.outer, "使用听筒播放语音", Toast.LENGTH_SHORT).show();
		com.galrazo.radio.MyApp.saveAppConfig(owner.host.outer);
		// The null check keeps a missing dialog from causing a crash.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
