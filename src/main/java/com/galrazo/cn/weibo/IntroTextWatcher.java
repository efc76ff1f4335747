/*
 * Text watcher for the edit page. When the page title is the introduction editor, it trims the
 * input to 70 half-width units and refreshes the counter; on any other page it blanks the counter.
 */
package com.galrazo.cn.weibo;

import android.text.Editable;
import android.text.TextWatcher;

class IntroTextWatcher implements TextWatcher {
	final EditPage page;
	private int selectionStart;
	private int selectionEnd;

	IntroTextWatcher(EditPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = page.editText.getSelectionStart();
		selectionEnd = page.editText.getSelectionEnd();
		if (page.titleText.equals("编辑简介")) {
			// The watcher is detached while trimming and resetting the text so these edits do not
			// re-enter this method, then reattached afterwards.
			page.editText.removeTextChangedListener(page.textWatcher);
			// drop characters before the cursor until the text is within the limit,
			// or from the end once nothing is left before the cursor
			while (page.getHalfWidthLength(s.toString()) > 70) {
				if (selectionStart > 0) {
					s.delete(selectionStart - 1, selectionEnd);
					selectionStart--;
					selectionEnd--;
				} else {
					// With the cursor at position 0, for example after pasting ahead of existing
					// text, each pass removes the last character instead.
					s.delete(s.length() - 1, s.length());
				}
			}
			page.editText.setText(s);
			// selectionStart moved back once for each character removed before the cursor, so the
			// cursor stays just after the surviving text.
			page.editText.setSelection(selectionStart);
			page.editText.addTextChangedListener(page.textWatcher);
			page.updateCount();
		} else {
			page.countView.setText("");
		}
	}
}
