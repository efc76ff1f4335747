/*
 * Switches the repost page between the emoticon grid and the soft keyboard, using the grid's
 * visibility as the only state.
 */
package com.galrazo.cn.weibo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 转发微博中表情按钮监听器：显示表情列表并收起软键盘，再点一次则收起表情列表、显示软键盘
 */
class EmoticonToggleClickListener implements View.OnClickListener {
	final TranspondWeiBo owner;

	EmoticonToggleClickListener(TranspondWeiBo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.emoticonGrid.getVisibility() == View.VISIBLE) {
			((InputMethodManager) owner.getSystemService("input_method")).showSoftInput(owner.contentEdit, 0);
			owner.emoticonGrid.setVisibility(View.GONE);
		} else {
			View focus = owner.getCurrentFocus();
			// With no focused view there is no window token to hide the keyboard from, so the grid
			// just opens; flag 2 is HIDE_NOT_ALWAYS.
			if (focus != null) {
				((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 2);
			}
			owner.emoticonGrid.setVisibility(View.VISIBLE);
		}
	}
}
