/*
 * Background task that parses a response string into a Status and, on success, opens
 * WeiBoInterface with that status and its list position. The parent loading flag and overlay are
 * cleared in every case.
 */
package com.galrazo.cn.weibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import weibo4android.Status;
import weibo4android.WeiboException;

class StatusLoadTask extends AsyncTask<Object, Object, Object> {
	final CommentMeWeiBo activity;
	private final int position;
	
	StatusLoadTask(CommentMeWeiBo activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestData(params);
	}

	protected String requestData(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so it can start activities and change views; result
		// is whatever doInBackground returned.
		String result_string = (String) result;
		if (result_string != null) {
			weibo4android.Status result_status = null;
			try {
				result_status = weibo4android.Status.constructStatus(result_string);
			} catch (WeiboException e1) {
				// A parse failure is only logged; result_status stays null and no screen opens.
				e1.printStackTrace();
			}
			if (result_status != null) {
				Intent i = new Intent(activity, WeiBoInterface.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("WeiBo", result_status);
				i.putExtra("bundle", bundle);
				i.putExtra("position", position);
				activity.startActivity(i);
			}
		}
		// This is reached for a null result, a parse failure and a success alike.
		activity.parentLoading = false;
		activity.parentLoadingLayout.setVisibility(View.GONE);
	}
}
