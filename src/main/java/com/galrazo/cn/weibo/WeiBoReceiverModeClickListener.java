/*
 * Handles the single item of the dialog built by WeiBoVoiceModeLongClickListener. It switches
 * voice playback to the earpiece by setting MyApp.voicePlayDevice to 0, then persists the app
 * configuration.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class WeiBoReceiverModeClickListener implements DialogInterface.OnClickListener{
	final WeiBoVoiceModeLongClickListener owner;
	WeiBoReceiverModeClickListener(WeiBoVoiceModeLongClickListener ownerArg) {
		owner = ownerArg;
	}
	@Override
	public void onClick(DialogInterface dialog, int pos) {
		// pos is not read because the dialog offers only this one item.
		MyApp.voicePlayDevice = 0;
    	Toast.makeText(owner.owner.activity, "使用听筒播放语音", Toast.LENGTH_SHORT).show();

    	// The config is saved with the parent activity as context, the same one the dialog was
    	// built on.
    	MyApp.saveAppConfig(owner.owner.activity.getParent());
    	if(dialog != null){
    		dialog.dismiss();
    	}
	}
}
