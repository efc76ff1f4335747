/*
 * Handles the unfollow response. Only the exact string "true" counts as success: it clears the
 * followed state, broadcasts the change with the owner's timestamp and relabels the button.
 * Anything else, including null, shows a failure toast.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

class UnfollowResultCallback implements HttpTask.ResultCallback {

	final PersonHome host;

	UnfollowResultCallback(PersonHome host) {
		this.host = host;
	}

	public void onResult(Object result) {
		String response = (String) result;
		if (response != null && response.equals("true")) {
			host.followed = false;
			host
					.sendFollowBroadcast(host.ownerInfo.getTimestamp(), false);
			host.followButton.setText("\u5173\u6ce8\u7528\u6237");
			Toast.makeText(host, "\u53d6\u6d88\u6210\u529f",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(host, "\u53d6\u6d88\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}
}
