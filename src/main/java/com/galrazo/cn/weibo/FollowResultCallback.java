/*
 * Handles the follow request's response. Only the exact string "true" counts as success: it marks
 * the host as followed, broadcasts the change with the owner's timestamp and relabels the follow
 * button. Anything else, including null, shows a failure toast.
 */
package com.galrazo.cn.weibo;

import android.widget.Toast;

class FollowResultCallback implements HttpTask.ResultCallback {

	final PersonHome host;

	FollowResultCallback(PersonHome host) {
		this.host = host;
	}

	public void onResult(Object result) {
		String response = (String) result;
		if (response != null && response.equals("true")) {
			host.followed = true;
			host
					.sendFollowBroadcast(host.ownerInfo.getTimestamp(), true);
			host.followButton.setText("\u53d6\u6d88\u5173\u6ce8");
			Toast.makeText(host, "\u5173\u6ce8\u6210\u529f",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(host, "\u5173\u6ce8\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
		}
	}
}
