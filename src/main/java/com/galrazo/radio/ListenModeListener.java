/*
 * Reacts to the listen-mode radio group. The off button stores listen=0, turns the speakerphone
 * off and restores the voice-call volume kept in activity.listenMode. The on button switches audio
 * to in-call mode and saves the current voice-call volume into listenMode. It then turns the
 * speaker on at maximum voice-call volume and stores listen=1.
 */
package com.galrazo.radio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.RadioGroup;

/**
 *切换收听模式：关闭或开启扬声器外放
 */
class ListenModeListener implements RadioGroup.OnCheckedChangeListener{
	final ListenChange activity;
	private final SharedPreferences preferences;

	ListenModeListener(ListenChange listenChange, SharedPreferences prefs) {
		activity = listenChange;
		preferences = prefs;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(activity.listenOffButton.getId() == checkedId){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("listen", 0);
			editor.commit();
			AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audio.setSpeakerphoneOn(false);
			// Flag 0 asks AudioManager to show no volume UI and play no sound for this change.
			audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL
					, activity.listenMode,
					0);
		}else if(activity.listenOnButton.getId() == checkedId){
			AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audio.setMode(AudioManager.MODE_IN_CALL);

			// Read before the volume is raised, so the off branch can put back the level that was
			// set before.
			activity.listenMode = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

			audio.setSpeakerphoneOn(true);

			audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL,              
					audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL ), 0 ); 

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("listen", 1);
			editor.commit();
		}
	}
}
