/*
 * Sends one prebuilt packet over HTTP off the main thread and reports the outcome on the main
 * thread. doInBackground calls sendGtAnnouncement from the signed-in user to the recipient.
 */
package com.galrazo.cn.getui;

import android.os.AsyncTask;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.weibo.HttpTask;

class PushSendTask extends AsyncTask<Object, Object, Object> {
	private final String tag;
	private final byte[] payload;
	private final String recipient;
	private final PushHelper.ResultCallback callback;

	PushSendTask(final String recipient, final byte[] payload,
			PushHelper.ResultCallback callback, final String tag) {
		this.recipient = recipient;
		this.payload = payload;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendInBackground(params);
	}

	protected String sendInBackground(Object... params) {
		HttpTask weibo = new HttpTask();
		String info = null;
		boolean isSend = weibo.sendGtAnnouncement(MyApp.userId, recipient, payload,
				MyApp.loginName);
		if (isSend == true) {//发送成功
			info = "true";
		} 
		return info;
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultInfo = (String) result;
		// Receives "true" on success or null otherwise, plus the tag given at construction so the
		// caller can match the reply; callback must be non-null.
		callback.onResult(resultInfo, tag);
	}
}
