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
			try {
				// This sleep runs on the handler's thread and blocks it for one second before the
				// dialog closes.
				Thread.sleep(1000);
				outer.voiceDialog.dismiss();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1) {
			Toast.makeText(outer, "语音已取消", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 3) {
			// What 3 redraws the recording level icon; other codes go to the base handler.
			outer.updateVoiceLevelIcon();
		}
		super.handleMessage(msg);
	}
}
