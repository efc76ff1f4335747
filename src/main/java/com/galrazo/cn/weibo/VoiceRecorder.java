/*
 * Captures microphone audio, encodes it in small chunks to AMR through AudioPlayer, and streams
 * each encoded frame over a socket to MyApp.weiboDomain on port 4040. When the handler's type is
 * 1, frames are also copied to a local file created in the constructor. initRecording must be
 * called before the thread starts, because run uses the recorder, buffers and queue it creates;
 * cancelRecording ends the loop. The music stream is muted while the thread runs and restored in
 * finally. For type 0, a successful upload is turned into a post through HttpTask. The outcome is
 * reported to the callback as messages 0 to 3, while getServerResponse and getDuration expose it
 * to callers.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.WeiboPublishHandler;
import com.galrazo.cn.model2.LimitSettings;
import com.dormetro.sr.AudioPlayer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;

/**
 * 声音录制处理类，包括初始化声音录制、读取和编码音频数据、发送数据到服务端、处理声音录制界面显示
 */
public class VoiceRecorder extends Thread implements Runnable {
	/**
	 * Static, so every instance shares it. updateVolume overwrites it after each chunk is read,
	 * and getVolume returns it.
	 */
	public static int volume = 0;// 定义全局变量，用来存储声音大小
	/**
	 * initRecording puts the six header bytes in first, so the header is the first thing written
	 * to the socket and the file.
	 */
	private LinkedList<byte[]> frameQueue;// 存储每一帧的链表
	/**
	 * Static and shared. initRecording replaces it, and run or handleError stop, release and null
	 * it, so initRecording is needed again before another run.
	 */
	private static AudioRecord recorder = null;// 声音录制类
	private boolean recording;// 录制状态，录制为true，停止录制为false
	private int bufferSize;// 读取音频文件的缓冲大小
	private byte[] pcmBuffer;// 用来存放PCM数据
	private byte[] amrBuffer;// 用来存放AMR数据
	private byte[] frame;// 用来存放一帧的数据
	private byte[] header;// AMR格式文件头标识
	private Socket socket;// 服务端连接
	private DataOutputStream socketOut;// 发送数据流
	private BufferedReader socketIn;// 接收数据流
	private boolean cancelled;// 标示是否取消上传
	private long startTime;// 录制开始时间
	private long stopTime;// 录制结束时间
	/**
	 * Volatile so a getDuration call from another thread sees the value written at the end of run.
	 */
	private volatile long duration;// 录制持续时间
	/**
	 * The loop continues while either this or recording is true. After recording is cleared, the
	 * loop keeps reading and sending for about 200 ms before this is cleared.
	 */
	private boolean keepRecording = true;// 录制标示
	private DataOutputStream fileOut;// 临时保存的文件流
	private File outputFile;// 临时保存的文件名
	private boolean firstFrame = true;// 是否首次检测到停止录制
	private long firstFrameTime = 0;// 停止录制的时刻
	private long pauseTime = 0;// 停止录制后的当前时刻
	private long silenceStart = 0;// 开始读取音频的时刻
	private long currentTime = 0;// 当前时刻
	/**
	 * Volatile because getSilenceDuration may be read from another thread. It holds milliseconds
	 * since the first read, or -1 after handleError for type 1.
	 */
	private volatile long silenceDuration = 0;// 已录制时长
	private long nowTime = 0;// 当前时刻
	/**
	 * Starts as "0", which the type-0 success check treats the same as no reply.
	 */
	private String serverResponse = "0";// 发送声音返回码
	private Handler handler;// 处理声音录制界面显示
	private int savedVolume = 0;// 保存系统默认音量
	private AudioManager audioManager;// 音频管理
	private WeiboPublishHandler callback;// 微博发布Handler
	private int readCount = 0;// 已读取音频数据大小
	private String title = "";
	private Boolean atSomeone = false;
	private LimitSettings sendResult = null;

	public VoiceRecorder(Context context, WeiboPublishHandler callback) {
		this.callback = callback;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int type = callback.getType();
		if (type == 1) {
			createOutputFile();// 创建临时文件
		}
	}

	public VoiceRecorder(Context context, WeiboPublishHandler callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int type = callback.getType();
		if (type == 1) {
			createOutputFile();// 创建临时文件
		}
	}

	/*
	 * 创建临时保存文件
	 */
	public void createOutputFile() {
		// 获取录音文件名
		String file = "";
		// The file name is the part of getContent() after the last slash, so "a/b/c.amr" gives
		// "c.amr". A name with no slash is used whole, because lastIndexOf returns -1. With null
		// content the name stays empty.
		if (callback.getContent() != null) {
			file = callback.getContent().substring(
					callback.getContent().lastIndexOf("/") + 1,
					callback.getContent().length());
		}

		// 创建语音文件夹
		String basePath = String.format("%s", Environment
				.getExternalStorageDirectory().getAbsolutePath());
		basePath += "/" + "/ICR/RadioStation/download";
		File f = new File(basePath);
		// mkdirs also creates any missing parent folders.
		if (!f.exists()) {
			f.mkdirs();
		}

		String path = String.format("%s/", basePath);

		outputFile = new File(path, file);
		// A FileNotFoundException is only printed and leaves fileOut null. run then skips file
		// writes and streams to the socket only.
		try {
			if (outputFile != null) {
				fileOut = new DataOutputStream(new BufferedOutputStream(
						new FileOutputStream(outputFile)));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录音上传线程
	 */
	public void run() {
		// Order matters: mute, connect, initialise the encoder, then start the recorder. An
		// IOException at any step goes to handleError, and finally still closes streams and
		// restores the volume.
		try {
			if (audioManager != null) {
				// The current music volume is saved before muting so finally can put it back.
				savedVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						AudioManager.FLAG_PLAY_SOUND);
			}
			socket = new Socket(MyApp.weiboDomain, 4040);
			// A socket that reports itself as not connected is turned into an IOException so it
			// takes the same error path.
			if (!Boolean.valueOf(socket.isConnected())) {
				throw new IOException();
			}
			socketOut = new DataOutputStream(socket.getOutputStream());
			socketIn = new BufferedReader(new InputStreamReader(socket
					.getInputStream()));

			// 初始化音频编码需要的参数
			AudioPlayer.audioEncodePCMToAMRNBInit();

			recorder.startRecording();

			startTime = System.currentTimeMillis();

			// Each pass reads up to 320 bytes of PCM, which is 160 16-bit samples or 20 ms at 8000
			// Hz mono. It encodes them to AMR and queues the result. Only passes after the first
			// 850 ms also send the oldest queued frame.
			while (recording || keepRecording) {
				// The first pass only stamps the start time and queues one chunk; continue skips
				// sending.
				if (silenceStart == 0) {// 首次读取时记录起始时刻
					silenceStart = System.currentTimeMillis();

					readCount = recorder.read(pcmBuffer, 0,
							320);
					updateVolume(pcmBuffer, readCount);
					int amrSize = AudioPlayer.audioEncodePCMToAMRNB(pcmBuffer,
							amrBuffer);
					byte[] validAmrData = new byte[amrSize];
					System.arraycopy(amrBuffer, 0, validAmrData, 0, amrSize);
					frameQueue.add(validAmrData);// 将AMR音频编码加入帧链表
					continue;
				} else {// 累计已录制时长
					currentTime = System.currentTimeMillis();
					silenceDuration = currentTime - silenceStart;
					// For the first 850 ms frames are only queued, so a backlog builds up before
					// anything is sent. Stopping inside this window ends the loop at once.
					if (silenceDuration <= 850) {// 录制不足850毫秒时只缓存，不发送
						if (!recording) {
							keepRecording = false;
							continue;
						}
						readCount = recorder.read(pcmBuffer, 0,
								320);
						updateVolume(pcmBuffer, readCount);
						int amrSize = AudioPlayer.audioEncodePCMToAMRNB(
								pcmBuffer, amrBuffer);
						byte[] validAmrData = new byte[amrSize];
						System.arraycopy(amrBuffer, 0, validAmrData, 0, amrSize);
						frameQueue.add(validAmrData);// 将AMR音频编码加入帧链表
						continue;
					} else {
						nowTime = System.currentTimeMillis();
						silenceDuration = nowTime - silenceStart;
						// At 120000 ms the loop stops itself and sends message 3 to the callback.
						// The frames still queued are sent after the loop.
						if (silenceDuration >= 120000) {// 录音时间达到2分钟
							recording = false;
							keepRecording = false;
							callback.sendEmptyMessage(3);
							continue;
						} else {// 不足2分钟，继续录音
							readCount = recorder.read(pcmBuffer, 0,
									320);
							updateVolume(pcmBuffer, readCount);
							int amrSize = AudioPlayer.audioEncodePCMToAMRNB(
									pcmBuffer, amrBuffer);
							byte[] validAmrData = new byte[amrSize];
							System.arraycopy(amrBuffer, 0, validAmrData, 0,
									amrSize);
							frameQueue.add(validAmrData);// 将AMR音频编码加入帧链表
						}
					}
				}
				// At most one frame is sent per pass while one is added, so the early backlog
				// stays the same size until it is flushed after the loop.
				if (frameQueue.size() > 0) {
					frame = frameQueue.removeFirst();
					if (fileOut != null) {// 将数据保存到文件
						fileOut.write(frame, 0, frame.length);
						fileOut.flush();
					}
					socketOut.write(frame, 0, frame.length);
					socketOut.flush();
				}
				// The first pass after recording is cleared stamps firstFrameTime. Later passes
				// end the loop once more than 200 ms have passed, still reading and sending in the
				// meantime.
				if (!recording && firstFrame) {
					firstFrameTime = System.currentTimeMillis();
					firstFrame = false;
				}
				if (!recording) {
					pauseTime = System.currentTimeMillis();
					if ((pauseTime - firstFrameTime) > 200) {
						keepRecording = false;
					}
				}
			}
			stopTime = System.currentTimeMillis();
			// Measured from just after startRecording to the end of the loop, in milliseconds.
			duration = stopTime - startTime;// 录音时长

			// This releases the recorder and nulls the static reference, so the next run needs a
			// fresh initRecording.
			recorder.stop();
			recorder.release();
			recorder = null;// 释放音频编码资源
			AudioPlayer.audioEncodeStop();

			// A recording whose last measured length is 850 ms or less is discarded: the file is
			// deleted, and nothing is posted or reported to the callback.
			if (keepRecording || silenceDuration <= 850) {// 录音时长过短
				deleteOutputFile();// 删除临时文件
			} else {
				if (!cancelled) {// 录音不被取消，进行文件传输
					// Flushes the remaining backlog in queue order to the file and the socket
					// before the end marker is sent.
					if (frameQueue.size() > 0) {// 处理话筒停用时未在录制过程中发送完毕的数据
						int leftFrameSize = frameQueue.size();
						for (int i = 0; i < leftFrameSize; i++) {
							frame = frameQueue.removeFirst();
							if (fileOut != null) {// 将数据保存到文件
								fileOut.write(frame, 0, frame.length);
								fileOut.flush();
							}
							socketOut.write(frame, 0, frame.length);
							socketOut.flush();
						}
					}
					if (fileOut != null) {
						fileOut.close();
						fileOut = null;
					}
					// The asterisk string is written after the last frame. Then one reply line is
					// read and kept as serverResponse; readLine returns null if the stream ends
					// without a line.
					socketOut.writeBytes("*********");
					socketOut.flush();
					serverResponse = socketIn.readLine();
					int type = callback.getType();
					if (type == 0) {// 只发送微博语音
						// Success requires a reply that is non-null, non-empty and not "0", plus a
						// non-zero duration.
						if (serverResponse != null && !serverResponse.equals("") && !serverResponse.equals("0") && duration != 0) {// 上传成功，将结果发送给微博客户端
							HttpTask wAPI = new HttpTask();
							String content = "";
							// The tag and station name are added only when lastResultCode is a
							// valid index into userStations. Otherwise content is just " 分享", with
							// no #title#.
							if(MyApp.lastResultCode != -1 && MyApp.userStations != null && MyApp.userStations.size() > MyApp.lastResultCode) {
								if(atSomeone){// @当前电台
									content = "#"+title+"# @"+MyApp.userStations.get(MyApp.lastResultCode).getName();
								}else{
									content = "#"+title+"#";
								}

							}
							content += " 分享";
							// The post runs synchronously on this recording thread, passing along
							// the server reply and the duration in milliseconds.
							sendResult = wAPI.createWirePost(callback.getContext(), content, 0, 0, MyApp.loginName, serverResponse, duration, "", 0, "", MyApp.currentProgram.getCode());
							// Message 1 carries the result when the returned settings are enabled.
							// A null or disabled result gives message 0.
							if (sendResult != null && sendResult.getEnabled()) {// 将结果交给微博客户端
								callback.setResult(sendResult);
								callback.sendEmptyMessage(1);
							} else {
								callback.sendEmptyMessage(0);
							}
						} else {
							callback.sendEmptyMessage(0);
						}
					}
				} else {
					deleteOutputFile();
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			handleError();
		} catch (IOException e) {
			e.printStackTrace();
			handleError();
		} finally {
			// finally runs on every exit, including the discard and cancel paths, so the socket
			// and file are closed and the volume restored.
			pcmBuffer = null;
			try {
				if (socketOut != null && socket != null) {
					socketOut.close();
					socket.close();
					socketOut = null;
					socket = null;
				}
				if (fileOut != null) {
					fileOut.close();
					fileOut = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A failure while closing is reported as message 2, but only for type 0.
				int type = callback.getType();
				if (type == 0) {// 只发送微博语音
					callback.sendEmptyMessage(2);
				}
			}
			if (audioManager != null) {// 将系统默认音量调回原状
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume,
						AudioManager.FLAG_PLAY_SOUND);
			}
		}
	}

	/*
	 * 处理微博服务端连接错误，包括连接异常和socket读写异常
	 */
	private void handleError() {
		// For type 1, getServerResponse returns null and getSilenceDuration returns -1 afterwards.
		// Message 2 is sent for every type.
		int type = callback.getType();
		if (type == 1) {// 处理服务端连接异常
			serverResponse = null;
			silenceDuration = -1;
		}
		callback.sendEmptyMessage(2);
		// 退出时释放资源
		if (recorder != null) {
			// Reached only when run had not already released the recorder.
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	/*
	 * 获取声音发送结果
	 */
	public String getServerResponse() {
		return serverResponse;
	}

	/*
	 * 获取录音时长
	 */
	public long getDuration() {
		return duration;
	}

	/*
	 * 将byte[]转成short[]
	 */
	public short[] bytesToShorts(byte[] bytes, int count) {
		// Reads count little-endian 16-bit samples, so bytes must hold at least 2*count bytes. For
		// example, 0x34, 0x12 gives 0x1234, and 0xFF, 0xFF gives -1.
		short[] shorts = new short[count];
		for (int i = 0; i < shorts.length; i++) {
			// 由于byte[]为小端序，因此低高合并成一个short
			shorts[i] = (short) (((bytes[i * 2]) & 0xff) | (bytes[i * 2 + 1] & 0xff) << 8);
		}
		return shorts;
	}

	/*
	 * 根据音频音量更新全局变量
	 */
	public void updateVolume(byte[] buffer, int readCount) {
		int volumeSum = 0;
		// 由于MIC输出的音频为PCM格式数据，因此可用来计算音量
		short[] shorts = bytesToShorts(buffer, buffer.length / 2);

		for (int i = 0; i < shorts.length; i++) {
			// 将每个short取平方，累加
			volumeSum += shorts[i] * shorts[i];
		}
		// 按平均能量换算音量
		volume = (Math.abs((int) ((float) volumeSum / (float) readCount) / 10000)) >> 1;
		// A what=3 message follows each chunk read, so the UI handler can refresh from getVolume
		// at that rate.
		Message msg = new Message();
		msg.what = 3;
		// The two-argument constructor leaves the handler null, so no message is sent then.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/*
	 * 获取声音大小
	 */
	public int getVolume() {
		return volume;
	}

	/*
	 * 初始化声音读取和编码参数
	 */
	public void initRecording() {
		// Must run before start(). It creates the recorder, the 320-byte PCM and 64-byte AMR
		// buffers and the queue, and sets recording to true. The recorder's own buffer uses the
		// platform minimum for 8000 Hz mono 16-bit.
		bufferSize = AudioRecord.getMinBufferSize(
				8000,
				AudioFormat.CHANNEL_IN_MONO,// 单声道
				AudioFormat.ENCODING_PCM_16BIT);// 指定每个采样编码大小为16bit
		// 创建录音对象
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		pcmBuffer = new byte[320];
		amrBuffer = new byte[64];
		header = new byte[] { 0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A };
		recording = true;
		frameQueue = new LinkedList<byte[]>();
		frameQueue.add(header);
	}

	/*
	 * 取消录制，点击取消按钮时调用
	 */
	public void cancelRecording(boolean canceled) {
		// Clearing recording lets the loop drain and stop. With canceled set to true, run deletes
		// the file and skips the upload; with false, it finishes normally.
		recording = false;
		cancelled = canceled;
	}

	public long getSilenceDuration() {
		return silenceDuration;
	}

	public AudioRecord getRecorder() {
		return recorder;
	}

	/*
	 * 获取用于保持录音文件的句柄
	 */
	public File getOutputFile() {
		return outputFile;
	}

	/*
	 * 删除临时保存的文件
	 */
	public boolean deleteOutputFile() {
		boolean success = false;
		// Returns false when there is no file or deletion fails. outputFile is nulled in every
		// case, so getOutputFile returns null afterwards.
		if (outputFile != null && outputFile.exists()) {
			success = outputFile.delete();
		}
		if (outputFile != null) {
			outputFile = null;
		}
		return success;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAtSomeone(Boolean atSomeone) {
		this.atSomeone = atSomeone;
	}
}
