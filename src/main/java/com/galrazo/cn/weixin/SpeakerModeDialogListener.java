/*
 * Handles the item picked in a voice message's long-press menu when the menu offers the speaker.
 * Index 1 asks the user to confirm deletion, and any other index switches voice playback to the
 * speaker.
 */
package com.galrazo.cn.weixin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

class SpeakerModeDialogListener implements DialogInterface.OnClickListener {

	final ChatMainWeixin.MessageAdapter.MessageLongClickListener outer;

	SpeakerModeDialogListener(ChatMainWeixin.MessageAdapter.MessageLongClickListener messageLongClickListener) {
		outer = messageLongClickListener;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		// Both dialog buttons get this object so the confirm listener can reach messageId through
		// outer.
		if (which == 1) {
			//删除信息
			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.outer.outer);
			builder.setTitle("删除信息");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.confirm,
					new SpeakerDeleteConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new SpeakerDeleteCancelListener(this));
			builder.show();
		} else {
			// Sets voicePlayDevice to 3 alongside the speaker toast and saves it through
			// MyApp.saveAppConfig. The menu dialog is then dismissed only if one was passed in.
			MyApp.voicePlayDevice = 3;
			Toast.makeText(outer.outer.outer, "使用扬声器播放语音",
					Toast.LENGTH_SHORT).show();
			MyApp.saveAppConfig(outer.outer.outer);
			if(dialog != null)
				dialog.dismiss();
		}
	}

}
