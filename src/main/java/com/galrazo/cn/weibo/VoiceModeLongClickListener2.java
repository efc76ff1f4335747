/*
 * On long press, shows a one-item list that offers the other playback device: the earpiece when
 * voicePlayDevice is 3, the speaker otherwise. The chosen listener stores the change.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

class VoiceModeLongClickListener2 implements View.OnLongClickListener {
    final WeiBoInterface activity;
    VoiceModeLongClickListener2(WeiBoInterface wbi){
    	this.activity=wbi;
    }
	@Override
	public boolean onLongClick(View v) {
		CharSequence[] voicePlayModes0 = new CharSequence[]{ "使用听筒播放语音"};
		CharSequence[] voicePlayModes1 = new CharSequence[]{"使用扬声器播放语音"};
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		if(MyApp.voicePlayDevice == 3){
			 builder
			 .setItems(voicePlayModes0, new EarpieceModeChoiceListener(this))
			 .create();
			 builder.show();
		}else{
			 builder
			 .setItems(voicePlayModes1, new SpeakerModeChoiceListener(this))
			 .create();
			 builder.show();
		}
		// Returning false leaves the long click unconsumed, so the view may still handle it as a
		// normal click.
		return false;
	}

}
