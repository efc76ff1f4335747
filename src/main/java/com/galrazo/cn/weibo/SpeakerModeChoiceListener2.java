/*
 * Switches MyApp.voicePlayDevice to 3, the value paired with the speaker message. It then saves
 * the app config and closes the chooser dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerModeChoiceListener2 implements DialogInterface.OnClickListener {
    final VoiceModeLongClickListener22 owner;
    SpeakerModeChoiceListener2(VoiceModeLongClickListener22 owner){
    	this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.voicePlayDevice = 3;
		Toast.makeText(owner.activity, "使用扬声器播放语音", Toast.LENGTH_SHORT).show();
		// Called after the assignment, so the new value is already in place when saving.
		MyApp.saveAppConfig(owner.activity);
		if(dialog != null){
			dialog.dismiss();
		}
		
	}

}
