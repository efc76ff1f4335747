/*
 * Touch listener that hides a visible emoticon grid on touch down and passes every event on to the
 * activity's onTouchEvent.
 */
package com.galrazo.cn.weixin;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener{
	final ChatMainWeixin outer;
	TouchDismissListener(ChatMainWeixin chatMainWeixin) {
		super();
		this.outer = chatMainWeixin;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && outer.emoticonGrid.getVisibility() == View.VISIBLE)
			outer.emoticonGrid.setVisibility(View.GONE);
		// The activity's result is returned, so whether this view keeps getting the gesture
		// depends on that result.
		return outer.onTouchEvent(event);
	}
}
