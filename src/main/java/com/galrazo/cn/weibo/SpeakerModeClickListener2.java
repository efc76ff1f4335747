/*
 * Handles the single item of the dialog built by VoiceModeLongClickListener. It switches voice
 * playback to the speaker by setting MyApp.voicePlayDevice to 3, then persists the app
 * configuration.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerModeClickListener2  implements DialogInterface.OnClickListener{

	final VoiceModeLongClickListener owner;
	SpeakerModeClickListener2(VoiceModeLongClickListener ownerArg) {
		owner = ownerArg;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int pos) {
		// Value 3 is the one VoiceModeLongClickListener checks to decide that the speaker is
		// active.
		MyApp.voicePlayDevice = 3;
    	Toast.makeText(owner.owner.activity, "使用扬声器播放语音", Toast.LENGTH_SHORT).show();

    	// The config is saved with the parent activity as context; pos is not read because only
    	// one item exists.
    	MyApp.saveAppConfig(owner.owner.activity.getParent());
    	if(dialog != null){
    		dialog.dismiss();
    	}
	}
}
