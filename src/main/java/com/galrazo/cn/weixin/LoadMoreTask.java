package com.galrazo.cn.weixin;

/**
 * Started when the input field is tapped: waits for the soft keyboard to open, then has the chat
 * screen's handler scroll to the last message (what 1), as FocusDelayRunnable does on focus (it
 * is that task, for the listener's chat screen).
 */
class LoadMoreTask extends FocusDelayRunnable {
	final LoadMoreClickListener clickListener;

	LoadMoreTask(LoadMoreClickListener clickListener) {
		// All behaviour is FocusDelayRunnable's, with a FocusLoadListener built for the listener's
		// chat screen.
		super(new FocusLoadListener(clickListener.outer));
		this.clickListener = clickListener;
	}
}
