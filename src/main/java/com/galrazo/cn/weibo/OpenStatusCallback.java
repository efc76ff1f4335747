/*
 * HTTP callback that opens WeiBoInterface for a fetched status, passing the status and its list
 * position. It then clears the parent loading flag and hides the loading layout.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;

class OpenStatusCallback implements HttpTask.HttpCallback {
	final CommentMeWeiBo activity;
	private final int position;

	OpenStatusCallback(CommentMeWeiBo activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResult(Object result) {
		Status result_status = (Status) result;
		if (result_status != null) {
			Intent i = new Intent(activity, WeiBoInterface.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("WeiBo", result_status);
			i.putExtra("bundle", bundle);
			i.putExtra("position", position);
			activity.startActivity(i);
		}
		// This runs whether or not a status arrived, so a failed fetch still removes the loading
		// overlay.
		activity.parentLoading = false;
		activity.parentLoadingLayout.setVisibility(View.GONE);
	}

}
