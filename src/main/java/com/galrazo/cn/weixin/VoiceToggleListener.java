/*
 * Click handler that switches between typing and recording, based on isPanelHidden. When the flag
 * is true, it hides the emoticon grid and the soft keyboard, shows keyboardButton and hides the
 * text field. When false, it does the reverse, and the flag flips on every click.
 */
package com.galrazo.cn.weixin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galrazo.radio.R;

class VoiceToggleListener implements View.OnClickListener {
	final ChatMainWeixin outer;

	VoiceToggleListener(ChatMainWeixin chatMainWeixin) {
		outer = chatMainWeixin;
	}

	@Override
	public void onClick(View v) {
		if (outer.isPanelHidden) {
			if (outer.emoticonGrid.getVisibility() == View.VISIBLE)
				outer.emoticonGrid.setVisibility(View.GONE);
			// The soft keyboard is hidden only when some view has focus, because that view's
			// window token is needed.
			if (outer.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) outer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(outer.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			outer.emoticonButton.setBackgroundResource(R.drawable.keyboardModeBackground);
			outer.keyboardButton.setVisibility(View.VISIBLE);
			outer.inputEditText.setVisibility(View.GONE);
			outer.isPanelHidden = false;
		} else {
			// This path changes only the views and the flag. It does not reopen the soft keyboard
			// or the emoticon grid.
			outer.emoticonButton.setBackgroundResource(R.drawable.voiceModeBackground);
			outer.keyboardButton.setVisibility(View.GONE);
			outer.inputEditText.setVisibility(View.VISIBLE);
			outer.isPanelHidden = true;
		}
	}
}
