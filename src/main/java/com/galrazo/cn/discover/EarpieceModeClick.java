/*
 * Switches voice playback to the earpiece by setting MyApp.voicePlayDevice to STREAM_VOICE_CALL,
 * confirms with a toast, and persists the choice with saveAppConfig.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

class EarpieceModeClick implements DialogInterface.OnClickListener {
	final PlayModeLongClick owner;

	EarpieceModeClick(PlayModeLongClick playModeLongClick) {
		owner = playModeLongClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.galrazo.radio.MyApp.voicePlayDevice = android.media.AudioManager.STREAM_VOICE_CALL;
		Toast.makeText(owner.host.outer, "使用听筒播放语音", Toast.LENGTH_SHORT).show();
		com.galrazo.radio.MyApp.saveAppConfig(owner.host.outer);
		// dialog may be null, so dismiss is guarded.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
