package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the post editor: marks up @names, #topics# and emoticons as the text changes and keeps
 * the remaining-characters count up to date.
 */
class ContentTextWatcher implements TextWatcher {

	final PublishWeiBo activity;

	ContentTextWatcher(final PublishWeiBo activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Marking up sets the editor's text again, which calls back here; the flag lets that
		// nested call pass instead of looping.
		if (!activity.loading) {
			activity.loading = true;
			activity.spanHelper.highlightMentions(activity, s.toString(), activity.contentEdit);
		} else {
			// Clears the flag on the nested call, so the next user edit is marked up again.
			activity.loading = false;
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Only the count is updated here. All markup happens in onTextChanged.
		activity.updateCountText();
	}
}
