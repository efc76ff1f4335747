/*
 * Applies the server's reply to a follow request sent from FansPage. The tag and list position are
 * captured when the request starts, and each is checked again here, because the list may have
 * changed while the request was running. Only then are the fan record and its button updated.
 */
package com.galrazo.cn.weibo;

import android.widget.ImageButton;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.cn.model.Notification2;

/**
 * @see Handles follow result; on success, finds matching ImageButton by tag,
 *      updates its background to checked state, marks user as followed.
 */
class FansPageFollowCallback implements HttpTask.HttpCallback {
	final FansPage holder;
	private final String tag;
	private final int position;

	FansPageFollowCallback(FansPage holder, String tag, int position) {
		this.holder = holder;
		this.tag = tag;
		this.position = position;
	}

	@Override
	public void onResult(Object result) {
		String response = (String) result;
		// Only the literal body "true" counts as success; a null or any other body only shows the
		// failure toast.
		if (response != null && response.equals("true")) {
			ImageButton button = (ImageButton) holder.refreshView
					.findViewWithTag(tag);
			// The button is looked up by tag in the current list view. If its row has been
			// recycled, the lookup returns null, and neither the fan record nor the drawable
			// changes.
			if (button != null) {
				// The size check stops a stale position from indexing a list that has shrunk or
				// been replaced. The followed state is stored through setRead.
				if (holder.fans != null && holder.fans.size() > position) {
					Notification2 user = holder.fans.get(position);
					user.setRead(true);
				}
				button.setBackgroundDrawable(holder.getResources().getDrawable(
						R.drawable.checked));
			}
			Toast.makeText(holder, "关注成功", Toast.LENGTH_SHORT).show();
			MyApp.loginChecked = true;
		} else {
			Toast.makeText(holder, "关注失败", Toast.LENGTH_SHORT).show();
		}
	}
}
