/*
 * Send button handler: it sends the typed text, or opens the image picker when the field is empty.
 */
package com.galrazo.cn.weixin;

import android.view.View;

import com.galrazo.radio.R;

class SendClickListener implements View.OnClickListener {
	final ChatMainWeixin outer;

	SendClickListener(ChatMainWeixin weixin) {
		super();
		this.outer = weixin;
	}

	@Override
	public void onClick(View v) {
		// The background is reset to the photo look first, because the field ends up empty on both
		// paths.
		outer.voiceButton.setBackgroundResource(R.drawable.photoButtonBackground);
		String inputString = outer.inputEditText.getText().toString();
		// Non-empty text is sent and the field is cleared. Empty input opens the image picker
		// instead.
		if (!inputString.equals("")) {
			outer.sendTextMessage(inputString);
			outer.inputEditText.setText("");
		} else {
			outer.showImagePickerDialog();
		}
	}
}
