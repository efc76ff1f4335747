/*
 * Runs VoiceDownloader's messages on the thread whose Looper the handler was created on. It calls
 * the listener with the message code as the flag: codes 1 and 2 pass the downloader's progress, 3
 * passes zero, and any other code is ignored.
 */
package com.galrazo.radio;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final VoiceDownloader downloader;

	ProgressHandler(VoiceDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// progress is read when the message is handled, not when it was sent, so several
			// queued messages can report the same latest value.
			downloader.listener.onProgress(1, downloader.progress);
			break;
		case 2:
			downloader.listener.onProgress(2, downloader.progress);
			break;
		case 3:
			downloader.listener.onProgress(3, 0);
			break;
		}
	}
}
