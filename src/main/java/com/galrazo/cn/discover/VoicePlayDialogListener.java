/*
 * Handles a tap on the playback-device dialog built by VoicePlayLongClickListener: it switches the
 * shared MyApp.voicePlayDevice setting to 0, tells the user, persists the config and closes the
 * dialog.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

//点击 长按事件中的播放设备列表
class VoicePlayDialogListener implements DialogInterface.OnClickListener {
	VoicePlayDialogListener(VoicePlayLongClickListener activity) {
		this.activity = activity;
	}

	final VoicePlayLongClickListener activity;

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The item index is ignored, so the dialog's single entry always maps to device 0; the
		// value is set before saveAppConfig so the saved config includes it.
		MyApp.voicePlayDevice = 0;
		Toast.makeText(activity.activity, "使用听筒播放语音", Toast.LENGTH_SHORT)
				.show();
		/* 保存App信息 */
		MyApp.saveAppConfig(activity.activity);
		if (dialog != null) {
			dialog.dismiss();
		}
		return;
	}
}
