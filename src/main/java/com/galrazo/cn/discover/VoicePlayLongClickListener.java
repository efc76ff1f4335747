/*
 * Long-press handler that opens a one-item dialog for switching voice playback device. When
 * MyApp.voicePlayDevice is 3 the item is handled by VoicePlayDialogListener, otherwise by
 * SpeakerClickListener.
 */
package com.galrazo.cn.discover;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

//播放语音长按事件
class VoicePlayLongClickListener implements View.OnLongClickListener {
	VoicePlayLongClickListener(MoreTraffic activity) {
		this.activity = activity;
	}

	final MoreTraffic activity;

	@Override
	public boolean onLongClick(View arg0) {
		CharSequence single[] = { "使用听筒播放语音" };
		CharSequence speaker[] = { "使用扬声器播放语音" };
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		if (MyApp.voicePlayDevice == 3) {
			b.setItems(single, new VoicePlayDialogListener(this)).create();
			b.show();
		} else {
			b.setItems(speaker, new SpeakerClickListener(this)).create();
			b.show();
		}
		// Returning false leaves the long press unconsumed, so Android may still deliver a regular
		// click on the same view.
		return false;
	}
}
