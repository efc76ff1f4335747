/*
 * Touch listener that closes PublishComment's emoji grid when it is open, then passes the event on
 * to the activity.
 */
package com.galrazo.cn.weibo;

import android.view.MotionEvent;
import android.view.View;

class TouchHidePanelListener implements View.OnTouchListener {
	
	final PublishComment activity;
	
	TouchHidePanelListener(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (activity.emojiGrid.getVisibility() == 0) {
			activity.emojiGrid.setVisibility(8);
		}
		// The activity's onTouchEvent result decides whether this touch counts as consumed.
		return activity.onTouchEvent(motionEvent);
	}
}
