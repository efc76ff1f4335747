/*
 * Switches MyApp.voicePlayDevice to 0, the value paired with the earpiece message. It then saves
 * the app config and closes the chooser dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class EarpieceModeChoiceListener implements DialogInterface.OnClickListener {
    final VoiceModeLongClickListener2 owner;
    EarpieceModeChoiceListener(VoiceModeLongClickListener2 owner){
    	this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.voicePlayDevice = 0;
		Toast.makeText(owner.activity, "使用听筒播放语音", Toast.LENGTH_SHORT).show();
		// Called after the assignment, so the new value is already in place when saving.
		MyApp.saveAppConfig(owner.activity);
		if(dialog != null){
			dialog.dismiss();
		}
		
	}

}
