/*
 * Uploads one local file to the upload server over a raw socket, resuming where the server left
 * off, and reports to the file's handler. run gets an id for the file, sends a JSON header and
 * reads a one-line JSON reply. It then either stops because the server already holds the file, or
 * streams the rest from the returned position and reads a final line carrying the address.
 * Failures go through reportStatus with a numeric code. When the thread has been interrupted,
 * failure reports are skipped.
 */
package com.galrazo.cn.tipoff.app;

import android.os.Bundle;
import android.os.Message;

import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.database.DownloadTask;
import com.galrazo.radio.MyApp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源上传任务，用于创建子线程的执行任务， 实现Runnable接口，重写run方法。
 */
public class UploadTask implements Runnable {

	private boolean stopped = false;
	private final String protocolVersion = "1.0";
	// 文件资源对象。
	private DownloadTask resource;

	// 向服务器发送数据的输出流。
	private DataOutputStream output;
	// 读取服务器响应的缓冲区。
	private BufferedReader input;
	private Socket socket;

	public UploadTask(DownloadTask res) {
		this.resource = res;
	}

	@Override
	public void run() {
		File file = new File(resource.savePath);
		long position = 0;
		if (!file.exists()) {
			if (!Thread.interrupted()) {
				// 文件路径不存在，终止执行。
				reportStatus(404);
			}
			return;
		}
		// A hash of the file content from Md5Helper serves as the resource id when none is set,
		// and setLocalPath stores it on the resource.
		String md5 = resource.getLocalPath();
		if (md5 == null) {
			try {
				// 生成主键值
				md5 = Md5Helper.hashFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (md5 == null) {
				if (!Thread.interrupted()) {
					// 生成资源标识失败，终止执行。
					reportStatus(402);
				}
				return;
			} else {
				resource.setLocalPath(md5);
			}
		}
		try {
			// 连接到文件上传服务器。
			Socket sock = new Socket();
			socket = sock;
			sock.bind(null);
			sock.connect((new InetSocketAddress(MyApp.uploadHost, MyApp.uploadPort)));
			if (!Boolean.valueOf(sock.isConnected())) {
				if (!Thread.interrupted()) {
					// 服务器连接失败，终止执行。
					reportStatus(407);
				}
				return;
			}		
			// 向服务器发送请求。
			String headInfo = buildRequest(resource);
			if (headInfo == null) {
				if (!Thread.interrupted()) {
					// json数据构建失败，请求无法请求，终止执行。
					reportStatus(407);
				}
				return;
			}
			// 获取DataOutputStream输出流，获取BufferedReader缓冲区。
			this.output = new DataOutputStream(sock.getOutputStream());
			this.input = new BufferedReader(new InputStreamReader(
					sock.getInputStream()));
			if (output == null) {
				if (!Thread.interrupted()) {
					// 数据流输出异常，终止执行。
					reportStatus(407);
				}
				return;
			}
			// The header is buildRequest's JSON written as raw bytes, and the server's first reply
			// is read as one line right after the flush.
			output.write(headInfo.getBytes());
			output.flush();
			// 将响应信息反序列化为FileInfo 的一个实例。
			FileInfo respInfo = parseResponse(input.readLine());
			// No reply (null) counts as a failed request, 407.
			if (respInfo == null || 200 != respInfo.type) {
				if (!Thread.interrupted()) {
					// 收到的响应异常，终止执行。
					reportStatus(respInfo == null ? 407 : respInfo.type);
				}
				return;
			}
			// A non-null Url in the reply means the server already holds the file; 201 is reported
			// with the full size and no bytes are sent.
			if (respInfo.thumbnailId != null) {
				// 文件服务器已经存在该文件。
				reportProgress(201, resource.size, respInfo.thumbnailId);
				return;
			} else {
				// This is the resume point. For example, a reply size of 4096 for a 10000-byte
				// file makes the loop send bytes 4096 to 9999.
				position = respInfo.size;
			}
			if (!file.exists()) {
				return;
			}
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			raf.seek(position);
			// Data goes out in 4096-byte chunks with a progress report after each; in that example
			// the reports carry positions 8192 and then 10000.
			byte[] buffer = new byte[4096];
			int read = 0;
			while ((read = raf.read(buffer)) != -1) {
				// An interrupt stops the upload with no status report, and the finally block still
				// closes the socket.
				if (Thread.interrupted()) {
					return;
				}
				output.write(buffer, 0, read);
				output.flush();
				position = position + read;
				reportProgress(0, position, resource.getUrl());
			}
			if (Thread.interrupted()) {
				return;
			}
			// After the last byte the server sends a second line. Its Url is reported with code
			// 201 and the final position, and a missing Url gives 407.
			String urlInfo = parseUrl(input.readLine());
			if (urlInfo != null) {
				reportProgress(201, position, urlInfo);
			} else if (!Thread.interrupted()) {
				// 收到的响应异常，终止执行。
				reportStatus(407);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (!Thread.interrupted()) {
				// 服务器不可用， 终止执行，提示用户提交失败。。。。。
				reportStatus(405);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!Thread.interrupted()) {
				// 文件读取失败，终止执行。
				reportStatus(406);
			}
		} finally {
			closeStreams();
		}
	}

	/**
	 * 报告上传进度与结果。
	 */
	private void reportProgress(int stauts, long postion, String url) {
		// Code 0 marks progress and 201 marks completion. Any other code puts the file back in
		// state 0.
		Message msg = new Message();
		Bundle bundle = msg.getData();
		bundle.putInt("statusCode", stauts);
		bundle.putBoolean("resUploadStaus", true);
		bundle.putLong("position", postion);
		bundle.putString("url", url);
		// The upload list reads a file's state as 0 uploading, 2 finished and 3 failed.
		if (stauts != 201) {
			resource.setState(0);
		}
		if (resource.handler != null) {
			if (stauts == 201) {
				// finished on the handler's thread, after the progress before it: the list then
				// posts the report once, with this file's address
				resource.handler.post(new Runnable() {
					public void run() {
						resource.setState(2);
					}
				});
			}
			resource.handler.sendMessage(msg);
		}
	}

	/**
	 * Sends the failure code with the resource's current position and sets the file's state to 3,
	 * unless stopped is set.
	 */
	private void reportStatus(int status) {
		if (!stopped) {
			Message msg = new Message();
			msg.getData().putInt("statusCode", status);
			msg.getData().putLong("position", resource.getPosition());
			resource.setState(3);
			if (resource.handler != null) {
				resource.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 关闭所有输入输出流及套接字。
	 */
	public void closeStreams() {
		// Closes the reader, writer and socket in turn, only logging each failure. Each field is
		// nulled, so a second call does nothing.
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			input = null;
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			output = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * 根据DownloadTask中的各个字段信息，构建请求json字符串。
	 * 
	 * @param bean
	 *            文件请求bean，需要用到其中的一些字段数据。
	 * @return json格式对应的字符串。
	 */
	private String buildRequest(DownloadTask bean) {
		String reqInfo = null;
		try {
			if (bean != null) {
				JSONObject json = new JSONObject();
				String version = protocolVersion;
				json.put("Protocol-Version", version);
				json.put("Resource-ID", bean.getLocalPath());
				json.put("Content-Length", bean.size);
				// Priorities 0, 1 and 2 map to PIC, AUDIO and VIDEO; any other value sends no
				// Resource-Type.
				if (bean.priority == 0) {
					json.put("Resource-Type", "PIC");
				} else if (bean.priority == 1) {
					json.put("Resource-Type", "AUDIO");
				} else if (bean.priority == 2) {
					json.put("Resource-Type", "VIDEO");
				}
				// File-Type is the text after the last dot of mimeType: "photo.jpg" gives "jpg",
				// and with no dot the whole string is used.
				String str = bean.mimeType;
				int index = str.lastIndexOf(".");
				String type = str.substring(index + 1, str.length());
				json.put("File-Type", type);
				reqInfo = json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reqInfo;
	}

	/**
	 * 将响应信息反序列化为FileInfo的一个实例。
	 */
	private FileInfo parseResponse(String respJson) {
		if (respJson != null) {
			JSONObject json;
			try {
				json = new JSONObject(respJson);
				// Each absent field takes a default: 0 for Status-Code and Position, null for the
				// strings. A null line or malformed JSON returns null, which run reports as 407.
				int responseCode = json.isNull("Status-Code") ? 0 : json
						.getInt("Status-Code");
				String responseMsg = json.isNull("Reason-Phrase") ? null
						: json.getString("Reason-Phrase");
				String resourceID = json.isNull("Resource-ID") ? null
						: json.getString("Resource-ID");
				long position = json.isNull("Position") ? 0L : json
						.getLong("Position");
				String url = json.isNull("Url") ? null : json.getString("Url");
				return new FileInfo(responseCode, responseMsg, resourceID,
						position, url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 从响应信息中解析URL访问地址。
	 */
	private String parseUrl(String respJson) {
		// Returns the reply's Url, or null when the line is null, is not JSON, or has no Url.
		String url = null;
		if (respJson != null) {
			JSONObject json;
			try {
				json = new JSONObject(respJson);
				int responseCode = json.isNull("Status-Code") ? 0 : json
						.getInt("Status-Code");
				String responseMsg = json.isNull("Reason-Phrase") ? null
						: json.getString("Reason-Phrase");
				url = json.isNull("Url") ? null : json.getString("Url");
				return url;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
