/*
 * Handles the item picked in a voice message's long-press menu. Index 1 asks the user to confirm
 * deletion, and any other index switches voice playback to the earpiece.
 */
package com.galrazo.cn.weixin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

class MessageDeleteDialogListener implements DialogInterface.OnClickListener {

	final ChatMainWeixin.MessageAdapter.MessageLongClickListener outer;

	MessageDeleteDialogListener(ChatMainWeixin.MessageAdapter.MessageLongClickListener messageLongClickListener) {
		outer = messageLongClickListener;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		// Both dialog buttons get this object so the confirm listener can reach the long-click
		// listener's messageId.
		if (which == 1) {
			//删除信息
			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.outer.outer);
			builder.setTitle("删除信息");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton(R.string.confirm,
					new MessageDeleteConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new MessageDeleteCancelListener(this));
			builder.show();
		} else {
			// Sets voicePlayDevice to 0 alongside the earpiece toast and saves it through
			// MyApp.saveAppConfig. The menu dialog is then dismissed only if one was passed in.
			MyApp.voicePlayDevice = 0;
			Toast.makeText(outer.outer.outer, "使用听筒播放语音",
					Toast.LENGTH_SHORT).show();
			MyApp.saveAppConfig(outer.outer.outer);
			if(dialog != null)
				dialog.dismiss();
		}
	}

}
