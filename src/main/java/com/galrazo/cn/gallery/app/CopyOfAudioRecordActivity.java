/*
 * Records microphone audio into AMR files on external storage, one segment per start, and joins
 * all segments into one file when recording stops. Each startRecording adds a segment file to
 * segmentFiles and starts a fresh MediaRecorder and a timer task on a new Handler. stopRecording
 * stops the recorder and the timer, then writes every segment into a merged file. It deletes the
 * segments and leaves the merged file as the only list entry, so the next start and stop appends
 * to it. onActivityResult passes an "audio" result from request 1 back to the caller.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class CopyOfAudioRecordActivity extends Activity {
	/**
	 * Set to "Rec_" plus the start time in milliseconds, and reused by stopRecording to name the
	 * merged file, so the merged name always follows the latest segment.
	 */
	String fileName;
	File tempFile;
	MediaRecorder recorder;
	ImageView stopButton;
	ImageView confirmButton;
	TextView timeView;
	Date startTime;
	File mergedFile;
	/**
	 * Ordered segments to merge; after a merge it holds only the merged file, which becomes the
	 * first entry of the next merge and so keeps its header.
	 */
	ArrayList<File> segmentFiles;
	int segmentCount;
	Handler handler;
	boolean canRecord = true;
	private ImageView startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_record);
		stopButton = (ImageView) findViewById(R.id.record_stop_button);
		startButton = (ImageView) findViewById(R.id.record_start_button);
		timeView = (TextView) findViewById(R.id.record_time_text);
		confirmButton = (ImageView) findViewById(R.id.record_confirm_button);
		segmentFiles = new ArrayList<File>();
		startButton.setOnClickListener(new CopyAudioRecordFinishListener(this));
		stopButton.setOnClickListener(new CopyAudioRecordToggleListener(this));
		confirmButton.setOnClickListener(new CopyAudioRecordPreviewListener(this));
	}

	public void startRecording() {
		String state = android.os.Environment.getExternalStorageState();

		// Without mounted external storage the method only shows a toast and leaves every field
		// unchanged.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
		} else {

			try {

				startTime = new Date();
				// For example, a start time of 123456 ms gives the name "Rec_123456" and the
				// segment "Rec_123456.amr" in the storage root.
				fileName = "Rec_" + startTime.getTime();
				tempFile = new File(android.os.Environment.getExternalStorageDirectory().getCanonicalFile() + "/" + fileName + ".amr");
				// The segment is listed before recording starts; a failed prepare takes it out
				// again.
				segmentFiles.add(tempFile);
				// A new recorder is made for each segment, and prepare must come after all the
				// setters and before start.
				recorder = new MediaRecorder();
				// 设置录音的声音来源
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				// 设置声音编码的格式
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// 设置录音的文件路径
				recorder.setOutputFile(tempFile.getAbsolutePath());
				System.out.println("--1--tempFile.getPath()---" + tempFile.getPath());
				recorder.prepare();
				recorder.start();
				// A new Handler is made per segment; stopRecording and onDestroy clear all of its
				// pending posts.
				handler = new Handler();
				CopyAudioRecordTimerTask timerTask = new CopyAudioRecordTimerTask(this);
				handler.post(timerTask);
			} catch (Exception e) {
				e.printStackTrace();
				// Undoes the start: the segment leaves the list, its partial file is deleted, the
				// recorder is released and tempFile is nulled, so a later stopRecording does
				// nothing.
				segmentFiles.remove(tempFile);
				tempFile.delete();
				tempFile = null;
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				Toast.makeText(this, "录音失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void stopRecording() {
		// Runs only when a segment was started and its file exists.
		if (tempFile != null && tempFile.exists()) {
			boolean stopped = true;
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
				// for example on a stop right after start; that case is handled below instead of
				// crashing.
				recorder.stop();
			} catch (RuntimeException e) {
				stopped = false;
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			// The recorder is released whether or not stop succeeded.
			recorder.release();
			recorder = null;
			if (!stopped) {
				// A failed segment is dropped; if no earlier segment remains there is nothing to
				// merge, and the deleted tempFile makes any further stop a no-op.
				segmentFiles.remove(tempFile);
				tempFile.delete();
				if (segmentFiles.isEmpty()) {
					return;
				}
			}
			int i = 0;
			try {
				// The name is the latest fileName plus "hb.amr", for example "Rec_123456hb.amr";
				// the output stream then truncates any existing file.
				mergedFile = new File(android.os.Environment.getExternalStorageDirectory().getCanonicalFile() + "/" + fileName + "hb.amr");
				if (!mergedFile.exists()) {
					mergedFile.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(mergedFile);
				for (i = 0; i < segmentFiles.size(); i++) {
					FileInputStream in = new FileInputStream(segmentFiles.get(i));
					// The buffer is sized from available(), and each write uses the full buffer
					// length: a 1006-byte first segment writes 1006 bytes, and a later 1006-byte
					// segment writes bytes 6 to 1005, which is 1000 bytes.
					byte[] byt = new byte[in.available()];
					if (i == 0) {
						while (in.read(byt) > 0) {
							out.write(byt, 0, byt.length);
						}
					} else {
						// later segments skip the 6-byte AMR header
						while (in.read(byt) > 0) {
							out.write(byt, 6, byt.length - 6);
						}
					}

					in.close();
				}
				for (i = 0; i < segmentFiles.size(); i++) {
					// All inputs are deleted, including a previous merged file, whose name differs
					// from the new one.
					File f = new File("" + segmentFiles.get(i));
					if (f.exists()) {
						f.delete();
					}
				}
				segmentFiles.clear();
				segmentFiles.add(mergedFile);
				out.flush();
				out.close();
			} catch (Exception e) {
				// Failures are only printed; the user gets no toast.
				System.out.println(e);
			}
		}
	}
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (recorder != null) {
			try {
				// The recorder can still be running here, and stop may throw if nothing was
				// captured, so the exception is caught and release still runs.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A request-1 result hands its "audio" parcelable back to this activity's caller and
			// closes the screen.
			if (requestCode == 1) {
				Intent intent = new Intent();
				intent.putExtra("audio", (Parcelable) data.getParcelableExtra("audio"));
				this.setResult(RESULT_OK, intent);
				this.finish();
			}

		}
	}

}
