/*
 * Runs on the thread that created it, which is the UI thread in ImageBrowse.onCreate, and turns
 * the download thread's codes into view changes. Code 0 shows and sizes the progress bar, 1
 * updates it, 2 decodes and displays the cached file, and 3 reports failure.
 */
package com.galrazo.cn.imagebrowse;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ProgressHandler extends Handler {
	final ImageBrowse browse;

	ProgressHandler(ImageBrowse imageBrowse) {
		browse = imageBrowse;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			browse.progressBar.setVisibility(View.VISIBLE);
			browse.progressText.setVisibility(View.VISIBLE);
			browse.progressBar.setMax(browse.totalBytes);
		// Code 0 falls through into this case so the bar also gets its first progress value.
		// Example: 51200 of 204800 bytes gives (51200*100)/204800 = 25%.
		case 1:
			browse.progressBar.setProgress(browse.downloadedBytes);
			int i = (browse.downloadedBytes * 100) / browse.totalBytes;
			browse.progressText.setText("已下载:" + i + "%");
			break;
		case 2:
			try {
				// Only names ending in .jpg, .png or .gif are decoded; any other name just hides
				// the progress views and leaves the spinner running.
				if (browse.getLocalFilePath().endsWith(".jpg")
						|| browse.getLocalFilePath().endsWith(".png")
						|| browse.getLocalFilePath().endsWith(".gif")) {
					FileInputStream fs = new FileInputStream(
							browse.getLocalFilePath());
					browse.bitmap = BitmapFactory.decodeStream(fs);
					browse.showBitmap(browse.bitmap);
					browse.loadingImage.clearAnimation();
					browse.loadingImage.setVisibility(View.GONE);
				}

				// Counters are reset so a later download starts from zero.
				browse.downloadedBytes = browse.totalBytes = 0;
				browse.progressBar.setVisibility(View.GONE);
				browse.progressText.setVisibility(View.GONE);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(browse,"下载失败",
				Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(browse,"下载失败",
				Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			Toast.makeText(browse,"下载失败",  
					Toast.LENGTH_SHORT).show();
			browse.progressBar.setVisibility(View.GONE);
			browse.progressText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
