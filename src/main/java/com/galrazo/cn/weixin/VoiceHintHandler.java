/*
 * Handler for voice-recording UI messages. Code 0 dismisses the voice dialog, 1 shows a
 * cancellation toast and 3 refreshes the level icon.
 */
package com.galrazo.cn.weixin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoiceHintHandler extends Handler {
	final ChatMainWeixin outer;

	VoiceHintHandler(ChatMainWeixin weixin) {
		super();
		this.outer = weixin;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			outer.voiceDialog.dismiss();
		} else if (msg.what == 1) {
			Toast.makeText(outer, "语音已取消", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 3) {
			outer.updateVoiceLevelIcon();
		}
		// Other codes, such as 2, change nothing here, but every message still reaches
		// super.handleMessage.
		super.handleMessage(msg);
	}
}
