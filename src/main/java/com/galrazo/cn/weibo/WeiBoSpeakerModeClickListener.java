/*
 * Handles the single item of the dialog built by WeiBoVoiceModeLongClickListener. It switches
 * voice playback to the speaker by setting MyApp.voicePlayDevice to 3, then persists the app
 * configuration.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class WeiBoSpeakerModeClickListener  implements DialogInterface.OnClickListener{

	final WeiBoVoiceModeLongClickListener owner;
	WeiBoSpeakerModeClickListener(WeiBoVoiceModeLongClickListener ownerArg) {
		owner = ownerArg;
	}
	@Override
	public void onClick(DialogInterface dialog, int pos) {
		// 3 is the value WeiBoVoiceModeLongClickListener checks to decide that the speaker is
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
