/*
 * Records microphone audio on its own thread, encodes it to AMR-NB frame by frame and writes the
 * frames to a file, muting the music stream while it runs. A caller first calls prepare to build
 * the shared AudioRecord and buffers and set the recording flag, then starts the thread;
 * requestStop clears that flag and records whether the take is cancelled. The loop in run keeps an
 * 850 ms minimum, a two-minute maximum and a tail of just over 200 ms after a late stop request,
 * and reports through the listener's message codes 3, 4 and MSG_PUBLISH_FAIL. After each frame the
 * loudness is stored in PublishWeiBo.charCount and signalled to the handler.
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

import com.galrazo.radio.WeiboPublishHandler;
import com.dormetro.sr.AudioPlayer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AmrRecorder extends Thread implements Runnable {

	/**
	 * Supplies the output type and content path, and receives the result messages from run.
	 */
	private WeiboPublishHandler listener;
	/**
	 * Chosen inside run, so it stays null until the thread has started and reached file setup.
	 */
	private File outputFile;

	/* 是否正在录音 */
	private boolean recording;
	/* 是否取消录音 */
	private boolean cancelled;

	/* 录音缓冲区大小 */
	private int bufferSize;

	/* 录音器 */
	private static AudioRecord recorder = null;

	/* 录音时保存并静音媒体音量，结束后恢复 */
	private AudioManager audioManager;

	/* 是否继续录音，停止请求后再录制200毫秒 */
	private boolean keepRecording = true;
	/* 继续录音控制标识 */
	private boolean firstSilence = true;
	/**
	 * Set once, on the first pass after the 850 ms mark that sees recording cleared; the 200 ms
	 * tail is measured from here.
	 */
	private long silenceStartMs = 0;
	private long silenceNowMs = 0;
	/**
	 * Zero means no frame has been read yet; the first pass sets it, and every elapsed time is
	 * measured from it.
	 */
	private long segmentStartMs = 0;
	private long nowMs = 0;
	/* 录音已持续时间，850毫秒为最短语音长度 */
	private long lastElapsedMs = 0;
	private long endNowMs = 0;

	/* 录音前的媒体音量 */
	private int savedVolume = 0;

	/**
	 * Written once by the recording thread after the loop and read by other threads through
	 * getDurationMs; it includes the stop tail.
	 */
	private volatile long durationMs;
	private long startTimeMs;
	private long stopTimeMs;

	/* PCM录音缓冲、AMR编码缓冲及AMR文件头 */
	private byte[] pcmBuffer;
	/**
	 * Receives one encoded frame; the encoder returns how many of its 64 bytes are used.
	 */
	private byte[] amrBuffer;
	private byte[] amrHeader;

	/**
	 * Byte count from the last read, used as the divisor in updateAmplitude.
	 */
	private int readCount = 0;

	private int amplitude = 0;

	/**
	 * Stays null with the two-argument constructor, yet updateAmplitude posts to it after every
	 * frame.
	 */
	private Handler handler = null;

	public AmrRecorder(Context context, WeiboPublishHandler listener) {
		this.listener = listener;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public AmrRecorder(Context context, WeiboPublishHandler listener,
			Handler _handler) {
		this.listener = listener;
		handler = _handler;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Returns the static recorder, which is null before prepare and after run has finished or
	 * failed.
	 */
	public AudioRecord getRecorder() {
		return recorder;
	}

	@Override
	public void run() {

		try {
			// The music volume is saved here and restored on both the normal path and the
			// exception path.
			if (audioManager != null) {
				savedVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						AudioManager.FLAG_PLAY_SOUND);
			}

			/* 创建输出文件 */
			if (listener.getType() == 0) {
				outputFile = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/reverseme.amr");

				if (outputFile.exists()) {
					outputFile.delete();
				}

				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					throw new IllegalStateException("Failed to create "
							+ outputFile.toString());
				}
			}
			/* 其他类型存放在下载目录，文件名取自内容路径 */
			else {
				// Keeps what follows the last '/', so "a/b/c.amr" gives "c.amr"; content with no
				// '/' gives lastIndexOf -1 and the whole string.
				String name = "";
				if (listener.getContent() != null) {
					name = listener.getContent().substring(
							listener.getContent().lastIndexOf("/") + 1,
							listener.getContent().length());
				}
				String filespath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/" + "/ICR/RadioStation/download";

				File f = new File(filespath);
				if (!f.exists()) {
					f.mkdirs();
				}

				outputFile = new File(filespath, name);
			}

			FileOutputStream fos = new FileOutputStream(outputFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			// The header goes in before any frame, and the encoder must be initialised before the
			// first encode call.
			dos.write(amrHeader);

			/* 初始化语音编码 */
			AudioPlayer.audioEncodePCMToAMRNBInit();
			recorder.startRecording();

			startTimeMs = System.currentTimeMillis();

			// Ends only when the stop flag and the tail flag are both false.
			while (recording || keepRecording) {

				if (segmentStartMs == 0) {
					segmentStartMs = System.currentTimeMillis();

					/* 录音，读取声音设备捕获后的缓存字节 */
					this.readCount = recorder.read(pcmBuffer, 0, 320);
					this.updateAmplitude(pcmBuffer);

					/* 编码语音字节 */
					int encodedBytesLen = AudioPlayer.audioEncodePCMToAMRNB(
							pcmBuffer, amrBuffer);
					/* 写入到文件中 */
					dos.write(amrBuffer, 0, encodedBytesLen);

				} else {
					nowMs = System.currentTimeMillis();
					lastElapsedMs = nowMs - segmentStartMs;
					// A stop within the first 850 ms ends the loop at once with lastElapsedMs at
					// or below 850, so message 4 is not sent and the take counts as too short.
					if (lastElapsedMs <= 850) {
						if (!recording) {
							keepRecording = false;
							continue;
						}

						/* 录音，读取声音设备捕获后的缓存字节 */
						this.readCount = recorder.read(pcmBuffer, 0, 320);
						this.updateAmplitude(pcmBuffer);

						/* 编码语音字节 */
						int encodedBytesLen = AudioPlayer
								.audioEncodePCMToAMRNB(pcmBuffer, amrBuffer);

						/* 写入到文件中 */
						dos.write(amrBuffer, 0, encodedBytesLen);
					} else {
						endNowMs = System.currentTimeMillis();
						lastElapsedMs = endNowMs - segmentStartMs;
						/* 最长语音，2分钟 */
						if (lastElapsedMs >= 120000) {
							recording = false;
							keepRecording = false;
							listener.sendEmptyMessage(3);
							continue;
						}

						this.readCount = recorder.read(pcmBuffer, 0, 320);
						this.updateAmplitude(pcmBuffer);
						int encodedBytesLen = AudioPlayer
								.audioEncodePCMToAMRNB(pcmBuffer, amrBuffer);
						dos.write(amrBuffer, 0, encodedBytesLen);

						// A stop after 850 ms keeps frames coming until more than 200 ms have
						// passed, so a stop seen at 3000 ms records until about 3201 ms.
						if (!recording) {

							if (firstSilence) {
								silenceStartMs = System.currentTimeMillis();
								firstSilence = false;
							}

							silenceNowMs = System.currentTimeMillis();
							if (silenceNowMs - silenceStartMs > 200) {
								int s = (int) (silenceNowMs - silenceStartMs);
								keepRecording = false;
							}
						}
					}
				}
			}

			stopTimeMs = System.currentTimeMillis();
			durationMs = stopTimeMs - startTimeMs;

			recorder.stop();
			AudioPlayer.audioEncodeStop();

			// Success needs the loop to have ended on its own terms, past 850 ms, and with no
			// cancel.
			if (!keepRecording && lastElapsedMs > 850 && !cancelled) {
				listener.sendEmptyMessage(4);
			}

			// Closing flushes buffered frames, and the static recorder is released and nulled, so
			// prepare must run again before another take.
			dos.close();
			recorder.release();

			recorder = null;
			pcmBuffer = null;
			if (audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, AudioManager.FLAG_PLAY_SOUND);
			}

		} catch (Exception e) {
			// Any failure lands here, including a failed file creation rethrown as
			// IllegalStateException.
			e.printStackTrace();
			// The recorder is let go so the next press can make a new one, and the publish
			// screen is told of the failure.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			listener.sendEmptyMessage(WeiboPublishHandler.MSG_PUBLISH_FAIL);
			if (audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, AudioManager.FLAG_PLAY_SOUND);
			}
		}
	}

	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * Returns false when no file has been chosen yet or it is already gone.
	 */
	public boolean deleteOutputFile() {
		if (outputFile != null && outputFile.exists()) {
			return outputFile.delete();
		}

		return false;
	}

	public long getDurationMs() {
		return durationMs;
	}

	public long getLastElapsedMs() {
		return lastElapsedMs;
	}

	/* 小端字节序转换为16位采样 */
	public short[] toShortArray(byte[] src, int count) {
		int index;
		short[] dest = new short[count];
		for (index = 0; index < dest.length; index++) {
			// Little-endian: the bytes 0x34, 0x12 become 0x1234; src must hold at least 2 * count
			// bytes.
			dest[index] = (short) (src[index * 2] & 0xff | (src[index * 2 + 1] & 0xff) << 8);
		}
		return dest;
	}

	/* 计算当前音量并通知界面刷新 */
	public void updateAmplitude(byte[] buffer) {
		int amplitudeTmp;
		// Uses the whole buffer, 160 samples for 320 bytes, whatever readCount was.
		short[] shortBuffer = toShortArray(buffer, buffer.length / 2);

		int a2 = 0;
		int i = 0;
		for (i = 0; i < shortBuffer.length; i++) {
			a2 += shortBuffer[i] * shortBuffer[i];
		}

		// For example, readCount 320 and a squared sum of 32,000,000 give 100,000, then 10, then 5
		// after the shift.
		amplitudeTmp = (int) ((float) a2 / readCount);
		amplitudeTmp = Math.abs(amplitudeTmp / 10000);
		amplitude = amplitudeTmp >> 1;
		PublishWeiBo.charCount = amplitude;

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Must run before start: run reads the recorder, the buffers and the header that this sets up.
	 */
	public void prepare() {
		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);

		pcmBuffer = new byte[320];
		amrBuffer = new byte[64];
		amrHeader = new byte[] { 0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A };

		// Setting this makes the loop run until requestStop clears it.
		recording = true;
	}

	/**
	 * Only sets flags; run still finishes its current pass and any tail, and cancelling suppresses
	 * message 4.
	 */
	public void requestStop(boolean canceling) {

		recording = false;
		this.cancelled = canceling;
	}
}
