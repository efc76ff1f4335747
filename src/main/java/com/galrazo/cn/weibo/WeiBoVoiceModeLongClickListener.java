/*
 * On long press, shows a one-item dialog that toggles voice playback between speaker and earpiece.
 * The item offered is always the mode not currently selected. WeiBoReceiverModeClickListener or
 * WeiBoSpeakerModeClickListener then writes MyApp.voicePlayDevice and saves the config.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

class WeiBoVoiceModeLongClickListener implements View.OnLongClickListener{
	final MyWeiBo.WeiboListAdapter owner;
	WeiBoVoiceModeLongClickListener(MyWeiBo.WeiboListAdapter ownerArg) {
		owner = ownerArg;
	}
	@Override
	public boolean onLongClick(View v) {

        final CharSequence[] radioItems = {"使用听筒播放语音"};
        final CharSequence[] speakerItems = {"使用扬声器播放语音"};
        AlertDialog.Builder mMyMenuBuilder = new AlertDialog.Builder(
    			owner.activity.getParent());
        // When the value is 3 the speaker is active, so the earpiece (0) is offered; any other
        // value, 0 included, offers the speaker.
        if(MyApp.voicePlayDevice == 3){
        	mMyMenuBuilder.setItems(radioItems, new WeiBoReceiverModeClickListener(this))
        			.create();
	        mMyMenuBuilder.show();
        } else {
        	mMyMenuBuilder.setItems(speakerItems, new WeiBoSpeakerModeClickListener(this))
        			.create();
	        mMyMenuBuilder.show();
        }
		// Returning false tells the view that the long click was not consumed.
		return false;
	}
}
