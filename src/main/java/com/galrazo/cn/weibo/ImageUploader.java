package com.galrazo.cn.weibo;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads a list of pictures one after another through FileUploader, on its own thread.
 * getResponse() stays "0" while the upload runs, becomes the server ids of all pictures joined
 * with ";" (the separator a post's "pics" uses) when every file is sent, and null when any file
 * fails. getUploadedCount() tells how many files are done so far.
 */
public class ImageUploader extends Thread implements Runnable {

	private final ArrayList<File> files;
	/**
	 * Both fields are volatile, so a thread polling the getters sees the latest values.
	 */
	private volatile String response = "0";
	private volatile int uploadedCount = 0;

	public ImageUploader(ArrayList<File> files) {
		// A null list means no files. run() then sets response to the empty string.
		this.files = files != null ? new ArrayList<File>(files) : new ArrayList<File>();
	}

	@Override
	public void run() {
		StringBuilder ids = new StringBuilder();
		for (File file : files) {
			FileUploader uploader = new FileUploader(file);
			// Runs the single upload on this thread, so the files go out one at a time.
			uploader.run();
			String id = uploader.getResponse();
			if (id == null || id.equals("")) {
				// Stops at the first failure, so later files are not sent.
				response = null;
				return;
			}
			if (ids.length() > 0) {
				ids.append(";");
			}
			ids.append(id);
			uploadedCount++;
		}
		response = ids.toString();
	}

	public String getResponse() {
		return response;
	}

	public int getUploadedCount() {
		return uploadedCount;
	}
}
