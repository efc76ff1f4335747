/*
 * Handles the earpiece item of VoiceModeMenuLongClickListener's dialog: stores 0 in
 * MyApp.voicePlayDevice, shows a confirming toast, saves the app config through personHome, then
 * dismisses the dialog.
 */
package com.galrazo.cn.weibo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;

class ReceiverModeSelectListener implements DialogInterface.OnClickListener {
	 final VoiceModeMenuLongClickListener parent;
	    ReceiverModeSelectListener(VoiceModeMenuLongClickListener parent) {
	        this.parent = parent;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	MyApp.voicePlayDevice = 0;
			Toast.makeText(parent.host.personHome, "使用听筒播放语音", Toast.LENGTH_SHORT)
					.show();
			MyApp.saveAppConfig(parent.host.personHome);

			if (dialog != null)
				dialog.dismiss();
	    }
}
