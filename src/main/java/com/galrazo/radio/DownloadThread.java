/*
 * Worker thread for UpdateService that fetches a URL with HttpClient and writes the body to a file
 * under a syradio folder on external storage. The file is named after the URL's last path segment
 * and replaces any existing file of that name. Progress, the finished file and failure go back
 * through service.updateHandler as messages 3, 2 and 4. service.downloading is read on each chunk
 * and stops the copy early, and downloadState is reset to 0 on each exit path.
 */
package com.galrazo.radio;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// 另起线程进行下载
class DownloadThread extends Thread {
	private final String url; // 下载链接地址
	final UpdateService service;

	DownloadThread(UpdateService service, String url) {
		this.service = service;
		this.url = url;
	}

	public void run() {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// 执行请求
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength(); // 获取文件大小
			InputStream is = entity.getContent();
			if (is != null) {
				File rootFile = new File(
						Environment.getExternalStorageDirectory(), "/syradio");
				if (!rootFile.exists()) {
					if (!rootFile.isDirectory()) {
						rootFile.mkdir();
					}
				}
				// A url ending in /app.apk gives syradio/app.apk; the file is kept in
				// service.apkFile, which the success message carries.
				service.apkFile = new File(
						Environment.getExternalStorageDirectory(), "/syradio/"
								+ url.substring(url.lastIndexOf("/") + 1)); // 写入存储卡位置
				
				if(service.apkFile.exists())
				{
					service.apkFile.delete();
				}
				
				service.apkFile.createNewFile();
				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = new FileOutputStream(service.apkFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// 记录下载长度
				long total = 0;

				// 用于读取信息的缓冲区内存
				byte[] buffer = new byte[1024];
				int ch;

				// 读取文件内容，downloading为true时中止
				while ((ch = bis.read(buffer)) != -1 && !service.downloading) {
					bos.write(buffer, 0, ch);
					total = total + ch;
					// Percent done is bytes written over Content-Length; for example 51200 of
					// 204800 bytes gives 25.
					double progress = ((double) total / (double) length) * 100.0;
					int progressNow;
					progressNow=(int) progress;

					// A message is sent only when the whole percent rises at least 1 above
					// service.progress, so the handler gets about one update per percent rather
					// than one per 1 KB chunk.
					if ((progressNow - service.progress) >= 1) {
						service.progress = progressNow;
						Message progressMessage = service.updateHandler.obtainMessage(3,progressNow);
						service.updateHandler.sendMessage(progressMessage);
					}
				}

				bos.flush();
				bos.close();
				fos.flush();
				fos.close();

				// 关闭Stream
				is.close();
				bis.close();
			}
			service.downloadState = 0;
			// If downloading was set mid-copy, the partial file is deleted and message 4 is sent
			// instead of message 2 with the file.
			if (!service.downloading) {
				Message message = service.updateHandler.obtainMessage(2, service.apkFile);
				service.updateHandler.sendMessage(message);
			} else {
				service.apkFile.delete();
				Message message = service.updateHandler.obtainMessage(4, "下载更新文件失败");
				service.updateHandler.sendMessage(message);
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			service.downloadState = 0;
			Message message = service.updateHandler.obtainMessage(4, "下载更新文件失败");
			service.updateHandler.sendMessage(message);
		} catch (IOException e2) {
			e2.printStackTrace();
			service.downloadState = 0;
			Message message = service.updateHandler.obtainMessage(4, "下载更新文件失败");
			service.updateHandler.sendMessage(message);
		} catch (Exception e2) {
			e2.printStackTrace();
			service.downloadState = 0;
			Message message = service.updateHandler.obtainMessage(4, "下载更新文件失败");
			service.updateHandler.sendMessage(message);
		}
	}
}
