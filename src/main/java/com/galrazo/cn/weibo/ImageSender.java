/*
 * Background thread that uploads one image over a plain TCP socket to MyApp.weiboDomain on port
 * 4042. run() compresses the file through ImageCompressor and writes it in 20 slices, publishing
 * percentages through MyApp.setCurrentStationId. It then appends a fixed string, flushes, and
 * reads one text line as the server's reply. Callers start the thread and read getResponse()
 * afterwards. closeStreams() closes the output stream and socket and clears both fields.
 */
package com.galrazo.cn.weibo;

import android.util.Log;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.util.ImageCompressor;
import com.galrazo.cn.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

public class ImageSender extends Thread implements Runnable {
	/**
	 * Stays "0" until the reply is read. It is set to null on a connection or I/O failure, and is
	 * also null when the server closes without sending a line.
	 */
	private String response = "0";
	private Socket socket;
	private DataOutputStream output;
	private BufferedReader reader;
	private File imageFile;
	/**
	 * Percentage for the slice being sent, i * 5 for slice i, so it ranges from 0 to 95. The 100
	 * and -1 values go only to MyApp.
	 */
	private int progress = 0;
	/**
	 * Offset into the compressed bytes where the next slice starts.
	 */
	private int sentOffset = 0;
	@SuppressWarnings("unused")
	private int reserved = 0;
	private int totalLength = 0;
	/**
	 * totalLength / 20, rounded down; the last slice takes the remainder.
	 */
	private int chunkSize = 0;

	public ImageSender(File file) {
		this.imageFile = file;
	}

	@Override
	public void run() {
		int i = 0;
		try {
			this.socket = new Socket(MyApp.weiboDomain, 4042);
			// The Socket constructor has already connected or thrown, so this value only feeds the
			// log.
			Boolean connected = this.socket.isConnected();
			// Publishes 0 before any data is sent.
			MyApp.setCurrentStationId(progress);
			if (connected) {
				Logger.e("ImageSend", "connect success...\n");
			} else {
				Logger.e("ImageSend", "fail connect...\n");
			}

			this.output = new DataOutputStream(this.socket.getOutputStream());
			this.reader = new BufferedReader(new InputStreamReader(
					this.socket.getInputStream()));

			byte[] fileBytes = readCompressedFile(imageFile);
			totalLength = fileBytes.length;
			Logger.e("ImageSend_length", "length:" + totalLength);
			// Example: 1005 bytes gives chunkSize 50. Slices 0 to 18 send 950 bytes and slice 19
			// sends the remaining 55. Below 20 bytes, chunkSize is 0 and the whole file goes out
			// in the last slice.
			chunkSize = totalLength / 20;

			if (output != null) {
				for (i = 0; i < 20; i++) {
					progress = i * 5;
					MyApp.setCurrentStationId(progress);
					if (i < 19) {
						byte[] chunk = new byte[chunkSize];
						System.arraycopy(fileBytes, sentOffset, chunk, 0,
								chunkSize);
						this.output.write(chunk);
						sentOffset += chunkSize;
						Logger.e("ImageSend_progress_63_if<95:", progress
								+ "||" + chunkSize);
					} else {
						// Sizing the last slice from what remains makes sure the bytes lost to
						// integer division are sent too.
						chunkSize = totalLength - sentOffset;
						byte[] chunk = new byte[chunkSize];
						System.arraycopy(fileBytes, sentOffset, chunk, 0,
								chunkSize);
						this.output.write(chunk);
						Logger.e("ImageSend_progress_63_if>=95:", progress
								+ "||" + chunkSize);
						// 100 is published once the final slice is written, before the trailing
						// string and the flush.
						MyApp.setCurrentStationId(100);
					}
				}
				if (output != null) {
					// The fixed string follows the image bytes directly. The flush pushes
					// everything out before the thread blocks waiting for the reply.
					this.output
							.writeBytes("319DEA6577F7717DA598E218387C9FAEF53A142CD8914D52FB70ED9FE6F9BBC5");
					Logger.log("send-->319DEA6577F7717DA598E218387C9FAEF53A142CD8914D52FB70ED9FE6F9BBC5");
					this.output.flush();
				}
			}

			Logger.e(
					"ImageSend",
					"send-->319DEA6577F7717DA598E218387C9FAEF53A142CD8914D52FB70ED9FE6F9BBC5");
			// Blocks until the server sends a newline-terminated line or closes the connection.
			this.response = this.reader.readLine();
			if (response != null)
				Logger.e("ImageSend", response);

			if (output != null) {
				this.output.close();
			}
			if (socket != null) {
				this.socket.close();
			}
			// -1 is published only on this success path; an exception skips it.
			MyApp.setCurrentStationId(-1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			this.response = null;
			Log.e("UnknownHostException", new StringBuilder().append(
					e.getMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
			this.response = null;
			Log.e("IOException",
					new StringBuilder().append(e.getMessage()).toString());
		}
		// Both fields are cleared on every path, so a later closeStreams() finds nothing to close.
		this.output = null;
		this.socket = null;
	}

	/**
	 * Closes the output stream, then the socket. Each close failure is logged and each field is
	 * nulled, so a second call does nothing.
	 */
	public void closeStreams() {
		if (this.output != null) {
			try {
				this.output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.output = null;
		}
		if (this.socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.socket = null;
		}
	}

	public byte[] readCompressedFile(File file) throws java.io.IOException {
		// The original and compressed sizes in KB below are only logged and do not affect the
		// returned bytes.
		File compressed = ImageCompressor.compress(file, 50);
		Float originalSizeKb = file.length() / 1024.0F;
		Float compressedSizeKb = compressed.length() / 1024.0F;
		Logger.d("" + originalSizeKb);
		Logger.d(compressedSizeKb + "yasuohou");
		InputStream input = new FileInputStream(compressed);
		// The buffer is sized from the compressed file's length cast to int.
		byte[] data = new byte[(int) compressed.length()];
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than requested, so the loop continues until the buffer is
		// full or read returns -1 at end of file.
		while ((offset < data.length)
				&& ((numRead = input.read(data, offset, data.length - offset)) >= 0)) {
			offset += numRead;
		}
		// A file shorter than its reported length leaves offset short, and an IOException naming
		// the file is thrown.
		if (offset < data.length) {
			throwIncompleteRead(compressed);
		}
		input.close();
		return data;
	}

	private static void throwIncompleteRead(File file) throws java.io.IOException {
		String exception = "Could not completely read file " + file.getName();
		throw new java.io.IOException(exception);
	}

	/**
	 * Logs and returns the reply. Before run() finishes it still returns "0".
	 */
	public String getResponse() {
		Log.e("Image_send_148:",
				new StringBuilder().append(this.response).toString());
		return this.response;
	}

	public int getProgress() {
		return this.progress;
	}

	/**
	 * Overwritten at the start of each slice while run() is sending.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
}
