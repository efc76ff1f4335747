/*
 * Key listener bound to a ChatMainWeixin whose onKey always returns false, so every key event goes
 * on to default handling.
 */
package com.galrazo.cn.weixin;

import android.view.KeyEvent;
import android.view.View;

class ChatKeyListener implements View.OnKeyListener {

	final ChatMainWeixin outer;

	ChatKeyListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

}
