/*
 * Runs ImageBrowse.downloadFile for one URL on a background thread, off the UI thread.
 */
package com.galrazo.cn.imagebrowse;

class DownloadThread extends Thread {
	final ImageBrowse browse;
	private final String url;

	DownloadThread(ImageBrowse imageBrowse, String url) {
		browse = imageBrowse;
		this.url = url;
	}

	@Override
	public void run() {
		browse.downloadFile(url);
		super.run();
	}
}
