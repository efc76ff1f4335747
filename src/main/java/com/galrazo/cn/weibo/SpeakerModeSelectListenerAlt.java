/*
 * Speaker handler for VoiceModeMenuLongClickListenerAlt: sets MyApp.voicePlayDevice to 3, so the
 * Alt menu next offers the earpiece item, then toasts, saves the config through personHome and
 * dismisses the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class SpeakerModeSelectListenerAlt implements DialogInterface.OnClickListener {
	 final VoiceModeMenuLongClickListenerAlt parent;

	    SpeakerModeSelectListenerAlt(VoiceModeMenuLongClickListenerAlt parent) {
	        this.parent = parent;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {

			MyApp.voicePlayDevice = 3;

			Toast.makeText(parent.host.personHome, "使用扬声器播放语音", Toast.LENGTH_SHORT)
					.show();
			MyApp.saveAppConfig(parent.host.personHome);

			if (dialog != null)
				dialog.dismiss();
	    }
}
