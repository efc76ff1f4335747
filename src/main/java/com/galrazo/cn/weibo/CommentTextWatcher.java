/*
 * Watches PublishComment's input. Each change is passed to textHighlighter to mark mentions, and
 * after each edit a counter shows how many of 140 characters remain.
 */
package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
	
	final PublishComment activity;
	
	CommentTextWatcher(final PublishComment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Rewriting the input fires this callback again; the flag skips that nested call
		if (!activity.pendingSend) {
			activity.pendingSend = true;
			activity.textHighlighter.highlightMentions(activity, s.toString(), activity.commentInput);
			return;
		}
		// Clearing the flag here lets the next real edit be highlighted again.
		activity.pendingSend = false;
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}
	
	@Override
	public void afterTextChanged(final Editable s) {
		// The remaining count is stored in loginState. For example, 150 characters give 140 - 150
		// = -10, so the counter can show negative numbers.
		activity.loginState = 140 - s.length();
		activity.counterView.setText(new StringBuilder(String.valueOf(activity.loginState)).toString());
	}
}
