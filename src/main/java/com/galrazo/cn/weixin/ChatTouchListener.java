/*
 * Touch listener bound to a ChatMainWeixin whose onTouch always returns false, so touches are
 * never consumed here.
 */
package com.galrazo.cn.weixin;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

	final ChatMainWeixin outer;

	ChatTouchListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
