/*
 * Dialog click handler that sets MyApp.voicePlayDevice to 3, shows a toast saying voice plays
 * through the speaker, saves the app config using the host reached through holder.holder, and then
 * dismisses the dialog if one was passed.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerClickListener implements DialogInterface.OnClickListener {
	final VoiceOutputChoiceLongClickListener holder;

	SpeakerClickListener(VoiceOutputChoiceLongClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.voicePlayDevice = 3;
		Toast.makeText(holder.holder.host, "使用扬声器播放语音", Toast.LENGTH_SHORT).show();
		MyApp.saveAppConfig(holder.holder.host);

		if (dialog != null)
			dialog.dismiss();
	}
}
