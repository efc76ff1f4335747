/*
 * Editor action listener that never consumes an action.
 */
package com.galrazo.cn.weixin;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final ChatMainWeixin outer;

	EditorActionListener(ChatMainWeixin weixin) {
		super();
		this.outer = weixin;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false leaves every editor action to the text view's default handling.
			return false;
	}
}
