/*
 * Click handler that starts LoadMoreTask on a new thread when the list view exists and more than
 * one message is loaded.
 */
package com.galrazo.cn.weixin;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final ChatMainWeixin outer;

	LoadMoreClickListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void onClick(View v) {
		// With zero or one message, or no list view, the click does nothing.
		if (outer.messages != null && outer.messages.size() > 1&&outer.messageList!=null)
			new Thread(new LoadMoreTask(this)).start();
	}
}
