/*
 * Text watcher on the input field. It highlights mentions and switches the send button between the
 * send background (text present) and the photo background (empty). This matches SendClickListener,
 * which sends text or opens the picker.
 */
package com.galrazo.cn.weixin;

import android.text.Editable;
import android.text.TextWatcher;

import com.galrazo.radio.R;

class InputTextWatcher implements TextWatcher {
	final ChatMainWeixin outer;

	InputTextWatcher(ChatMainWeixin weixin) {
		outer = weixin;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// isVoiceMode flips on each call. One change runs highlightMentions and sets the flag, and
		// the next change only clears it, so highlighting runs on the 1st, 3rd, 5th call and so
		// on.
		if (!outer.isVoiceMode) {
			outer.isVoiceMode = true;
			outer.richTextParser.highlightMentions(outer, s.toString(), outer.inputEditText);
		} else
			outer.isVoiceMode = false;
		// The field is read again instead of s, so the check uses its current text.
		if (!outer.inputEditText.getText().toString().equals(""))
			outer.voiceButton.setBackgroundResource(R.drawable.sendButtonBackground);
		else
			outer.voiceButton.setBackgroundResource(R.drawable.photoButtonBackground);
	}
}
