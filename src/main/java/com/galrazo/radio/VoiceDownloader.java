/*
 * Downloads one voice file over HTTP into a folder on external storage. start3 runs the transfer
 * on a background thread and reports through ProgressHandler, which calls the listener with flag 1
 * for progress, 2 for finish and 3 for error. download does the same transfer on the calling
 * thread and returns the saved path or null. Both trim the folder through ImageCache before
 * writing and delete the partial file when an exception occurs. Each constructor resets the shared
 * MyApp.playing flag, which the threaded loop checks after every chunk to stop early.
 */
package com.galrazo.radio;

import android.os.Environment;
import android.os.Handler;

import com.galrazo.cn.weibo.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VoiceDownloader {
	/**
	 * 语音下载目录
	 */
	public static final String DOWNLOAD_DIR = "/ICR/RadioStation/download";
	/**
	 * These are the message codes ProgressHandler matches, and they are also the flag values
	 * listeners receive.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_FINISHED = 2;
	private static final int MSG_ERROR = 3;
	
	public interface ProgressListener {
		void onProgress(int flag, int progress);
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			File file = null;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File sdCardDir = Environment.getExternalStorageDirectory();
					String path = sdCardDir.getPath() + "/";
					String mydir = path + DOWNLOAD_DIR; // 下载目录
					URL url = new URL(VoiceDownloader.this.url); // 语音的下载地址
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection(); // 获得连接
					conn.connect(); // 连接
					int allfilelength = conn.getContentLength(); // 获得文件的总长度

					InputStream is = conn.getInputStream(); // 获得数据流
					File vFile = new File(mydir);
					if (!vFile.exists()) {
						// mkdirs also creates any missing parent folders.
						vFile.mkdirs();
					}

					// 清理下载目录
					ImageCache.getInstance().trimDirToSize(mydir, 30);
					file = new File(mydir, fileName); // 创建文件
					// Opening the stream replaces any existing file with the same name.
					FileOutputStream fos = new FileOutputStream(file); // 创建输出流
					byte[] b = new byte[1024];

					int nRead = 0;
					int seq = 0;
					while (true) {// 写数据
						nRead = is.read(b);
						seq += nRead;
						// Percent is bytes so far over the total length; for example, 512 of 2048
						// bytes gives 25. A progress message is posted after each read.
						progress = (int) (seq / (float) allfilelength * 100);
						handler.sendEmptyMessage(MSG_PROGRESS);
						// A read of zero or less ends the loop as complete, and progress is forced
						// to 100 so the listener sees a full bar whatever was computed.
						if (nRead <= 0) {// 没有数据了
							progress = 100;
							handler.sendEmptyMessage(MSG_FINISHED);
							break;
						}
						fos.write(b, 0, nRead); // 写入文件
						// When playing is set after a chunk is written, the loop stops early
						// without posting finish or error.
						if (MyApp.playing) {
							break;
						}
					}

					// A download stopped before completion has its partial file removed and
					// progress reset to 0.
					if (progress != 100 && MyApp.playing) {
						if (file != null && file.exists()) {
							file.delete();
						}
						progress = 0;
					}

					fos.close(); // 关闭输出流
					is.close(); // 关闭输入流
				}
			} catch (MalformedURLException e) {
				// An exception deletes what was written and posts MSG_ERROR, which reaches the
				// listener as flag 3 with progress 0.
				if (file != null && file.exists()) {
					file.delete();
				}
				progress = 0;
				handler.sendEmptyMessage(MSG_ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				if (file != null && file.exists()) {
					file.delete();
				}
				e.printStackTrace();
				progress = 0;
				handler.sendEmptyMessage(MSG_ERROR);
			}
		}
	}

	private static final int TIMEOUT_SECONDS = 30;

	/**
	 * Set only by the three-argument constructor, so start3 needs that constructor, while download
	 * works with either one.
	 */
	private Handler handler = null;
	/**
	 * Package-private so ProgressHandler can read listener and progress.
	 */
	ProgressListener listener;
	private String url;
	private String fileName;
	/**
	 * Written by the download thread and read by ProgressHandler on the handler's thread.
	 */
	int progress;

	/**
	 * @param url
	 *            语音微博的URL
	 * @param fileName
	 *            语音微博的文件名称
	 * @param listener
	 *            下载语音微博进度监听器
	 */
	public VoiceDownloader(String url, String fileName,
			ProgressListener listener) {

		// Clears the shared stop flag, so an earlier stop request does not end this new download
		// at once.
		MyApp.playing = false;
		this.listener = listener;
		this.url = url;
		this.fileName = fileName;
		handler = new ProgressHandler(this);
	}

	/**
	 * @param url
	 *            语音微博的URL
	 * @param fileName
	 *            语音微博的文件名称
	 */
	public VoiceDownloader(String url, String fileName) {
		MyApp.playing = false;
		this.url = url;
		this.fileName = fileName;

	}

	public void start3() {
		new DownloadThread().start();
	}

	/**
	 * Blocking variant that returns mydir + "/" + fileName when the stream ends, or null when
	 * storage is not mounted or an exception occurs. Android forbids network access on the main
	 * thread, so this must run on a background thread.
	 */
	public String download() {
		File file = null;
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				return null;
			File sdCardDir = Environment.getExternalStorageDirectory();
			String path = sdCardDir.getPath();
			String mydir = path + DOWNLOAD_DIR; // 下载目录
			URL url = new URL(this.url); // 语音的下载地址
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 获得连接
			conn.connect(); // 连接
			int allfilelength = conn.getContentLength(); // 获得文件的总长度

			InputStream is = conn.getInputStream(); // 获得数据流
			File vFile = new File(mydir);
			if (!vFile.exists()) {
				vFile.mkdirs();
			}

			// 清理下载目录
			ImageCache.getInstance().trimDirToSize(mydir, TIMEOUT_SECONDS);
			file = new File(mydir, fileName); // 创建文件
			FileOutputStream fos = new FileOutputStream(file); // 创建输出流
			byte[] b = new byte[1024];

			String result = null;
			int nRead = 0;
			int seq = 0;
			while (true) {// 写数据
				nRead = is.read(b);
				seq += nRead;
				progress = (int) (seq / (float) allfilelength * 100);

				if (nRead <= 0) {// 没有数据了
					progress = 100;
					result = mydir + "/" + fileName;
					break;
				}
				fos.write(b, 0, nRead); // 写入文件
			}
			if (progress != 100) {
				if (file != null && file.exists()) {
					file.delete();
				}
				progress = 0;
			}

			fos.close(); // 关闭输出流
			is.close(); // 关闭输入流
			return result;

		} catch (MalformedURLException e) {
			if (file != null && file.exists()) {
				file.delete();
			}
			progress = 0;
			e.printStackTrace();
		} catch (IOException e) {
			if (file != null && file.exists()) {
				file.delete();
			}
			e.printStackTrace();
			progress = 0;
		}
		// Reached only after one of the catch blocks.
		return null;

	}
}
