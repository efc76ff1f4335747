/*
 * Dialog button handler that sets the app-wide voice play device to 3 and toasts that the speaker
 * will be used. It then saves the app config through the owner's activity and dismisses the
 * dialog.
 */
package com.galrazo.cn.discover;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerClickListener implements DialogInterface.OnClickListener {
	final VoicePlayLongClickListener owner;

	SpeakerClickListener(VoicePlayLongClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//扬声器播放语音
		MyApp.voicePlayDevice = 3;
		Toast.makeText(owner.activity, "使用扬声器播放语音", Toast.LENGTH_SHORT).show();//提示用户语音播放设备
		MyApp.saveAppConfig(owner.activity);
		if(dialog!=null)
			dialog.dismiss();

	}

}
