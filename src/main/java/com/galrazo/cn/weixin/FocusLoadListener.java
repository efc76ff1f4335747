/*
 * Starts a FocusDelayRunnable on a new thread whenever the watched view's focus changes, if the
 * list view exists and holds more than one message.
 */
package com.galrazo.cn.weixin;

import android.view.View;

class FocusLoadListener implements View.OnFocusChangeListener {

	final ChatMainWeixin outer;

	FocusLoadListener(final ChatMainWeixin weixin) {
		super();
		this.outer = weixin;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This runs both when focus is gained and when it is lost. With zero or one message,
		// nothing is started.
		if (outer.messages != null && outer.messages.size() > 1&&outer.messageList!=null)
			new Thread(new FocusDelayRunnable(this)).start();
	}
}
