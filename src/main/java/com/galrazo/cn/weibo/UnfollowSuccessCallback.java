/*
 * Handles the server's reply to a follow request from AttentionPage. Only the exact string "true"
 * counts as success. On success it updates the row and shows a toast, then sets
 * MyApp.loginChecked. Any other reply, including null, shows only a failure toast.
 */
package com.galrazo.cn.weibo;

import android.widget.ImageButton;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;

/**
 * 关注用户的回调（AttentionCancelCallback 的另一半）：关注成功后把该行的按钮改为已关注
 */
class UnfollowSuccessCallback implements HttpTask.ResultCallback {
	final AttentionPage page;
	private final String tag;
	private final int index;

	UnfollowSuccessCallback(AttentionPage page, String tag, int index) {
		this.page = page;
		this.tag = tag;
		this.index = index;
	}

	@Override
	public void onResult(Object result) {
		String resultString = (String) result;
		if (resultString != null && resultString.equals("true")) {
			// The button is found by the tag set when the request began. If its row is no longer
			// shown, this is null and only the toast appears.
			ImageButton btn = (ImageButton) page.refreshView.findViewWithTag(tag);
			if (btn != null) {
				// The size check skips marking when the list is null or now shorter than index.
				if (page.attentionUsers != null && page.attentionUsers.size() > index) {
					page.attentionUsers.get(index).setRead(true);
				}
				btn.setBackgroundResource(R.drawable.followed_bg);
			}
			Toast.makeText(page, "\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT).show();
			MyApp.loginChecked = true;
		} else {
			Toast.makeText(page, "\u5173\u6ce8\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}
}
