/*
 * Message handler for the chat activity. Code 0 focuses the input field. Code 1 schedules a scroll
 * to the last message. Code 2 scrolls, refreshes the adapter and scrolls again after the messages
 * are reloaded.
 */
package com.galrazo.cn.weixin;

import android.os.Handler;
import android.os.Message;

class ChatMainHandler extends Handler {
	final ChatMainWeixin outer;

	ChatMainHandler(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			outer.inputEditText.setFocusableInTouchMode(true);
			outer.inputEditText.requestFocus();
			break;
		case 1:
			// A new Handler binds to the current thread's looper, so the scroll runs as a later
			// task, after this message is handled.
			new Handler().post(new ScrollToEndTask(this));
			break;
		case 2:
			// The selection is set both before and after the adapter refresh. With an empty list
			// the index is -1.
			if (outer.messageList != null && outer.messages != null)
				outer.messageList.setSelection(outer.messages.size() - 1);
			if (outer.messageAdapter != null)
				outer.messageAdapter.notifyDataSetChanged();
			if (outer.messageList != null && outer.messages != null)
				outer.messageList.setSelection(outer.messages.size() - 1);
			break;
		default:
			break;
		}
	}
}
