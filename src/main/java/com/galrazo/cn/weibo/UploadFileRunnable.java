package com.galrazo.cn.weibo;

import com.galrazo.cn.model.SuccessParser;
import com.galrazo.cn.weibologin.SaveProfileHandler;

import java.io.File;

/**
 * Runs on a plain thread, not an AsyncTask, so the listener is reached through Handler messages.
 */
class UploadFileRunnable implements Runnable {
	private final String username;
	private final String password;
	private final String authToken;
	private final File file;
	private final SaveProfileHandler listener;
	final HttpTask weiboClient;

	UploadFileRunnable(HttpTask weiboClient, String username, String password,
			String authToken, File file, SaveProfileHandler listener) {
		this.weiboClient = weiboClient;
		this.username = username;
		this.password = password;
		this.authToken = authToken;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void run() {
		String response = weiboClient.uploadFile(username, password,
				authToken, file);
		// A null response is reported to the listener as a failed upload.
		if (response != null) {
			if (SuccessParser.parseSuccess(response)) {
				if (listener != null) {
					// 0 means success and 2 means a failed upload; the profile is reloaded only
					// after success.
					listener.sendEmptyMessage(0);
				}
				weiboClient.reloadProfile();
			} else {
				if (listener != null) {
					listener.sendEmptyMessage(2);
				}
			}
		} else if (listener != null) {
			listener.sendEmptyMessage(2);
		}
	}
}
