/*
 * Long-press twin that pairs with the Alt handlers: earpiece item when MyApp.voicePlayDevice is 3,
 * otherwise the speaker item.
 */
package com.galrazo.cn.weibo;

import android.app.AlertDialog;
import android.view.View;

import com.galrazo.radio.MyApp;

class VoiceModeMenuLongClickListenerAlt implements View.OnLongClickListener {
	 final PersonHome.StatusAdapter host;

	    VoiceModeMenuLongClickListenerAlt(PersonHome.StatusAdapter host) {
	        this.host = host;
	    }

	    @Override
	    public boolean onLongClick(View v) {

			CharSequence[] items2 = { "使用听筒播放语音" };

			CharSequence[] items = { "使用扬声器播放语音" };

			AlertDialog.Builder dialog = new AlertDialog.Builder(host.personHome);

			// Any value other than 3, including the 0 stored by ReceiverModeSelectListenerAlt,
			// selects the speaker item.
			if (MyApp.voicePlayDevice == 3)
				dialog.setItems(items2, new ReceiverModeSelectListenerAlt(this)).create();
			else
				dialog.setItems(items, new SpeakerModeSelectListenerAlt(this)).create();

			// 创建对话框
			dialog.show();
			
			// Returning false tells the view system the long click was not consumed.
			return false;
	    }
	}
