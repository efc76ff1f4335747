/*
 * Records microphone audio as AMR-NB into an "Audio" folder on external storage, in segments. The
 * first start of a session takes an "AUD_" timestamp name, and later starts write "TEMP_" files.
 * stopRecording stops the recorder and appends each later segment onto the first file with a
 * leading header cut off. It then deletes the later files, leaving segments with just the merged
 * first file, so the next recording extends it. A Handler posts AudioRecordTimerTask when
 * recording starts, and stopping removes its pending callbacks. onDestroy stops recording when
 * isIdle is false.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AudioRecordActivity extends Activity {
	/**
	 * Ordered segment files; index 0 is the file the rest are appended to.
	 */
	ArrayList<File> segments;
	MediaRecorder recorder;
	private String fileBaseName;
	File currentFile;
	File mergedFile;
	Handler handler;
	private String folderName = "Audio";
	boolean isIdle = true;
	ImageView recordButton;
	ImageView stopButton;
	private ImageView backButton;
	TextView timeText;
	int recordSeconds;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_record);
		recordButton = (ImageView) findViewById(R.id.record_button);
		backButton = (ImageView) findViewById(R.id.close_button);
		timeText = (TextView) findViewById(R.id.record_time_text);
		stopButton = (ImageView) findViewById(R.id.record_stop_button);
		segments = new ArrayList<File>();
		backButton.setOnClickListener(new AudioRecordFinishListener(this));
		recordButton.setOnClickListener(new AudioRecordToggleListener(this));
		stopButton.setOnClickListener(new AudioRecordPreviewListener(this));
	}

	public void startRecording() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String fileName;
				// The base name is chosen once per session and reset to null only when every
				// segment has failed, so the next start picks a new "AUD_" name.
				if (fileBaseName == null) {
					fileBaseName = buildFileName(false);
					fileName = fileBaseName;
				} else {
					fileName = buildFileName(true);
				}
				// getCanonicalFile can throw IOException, which the catch below handles.
				String path = Environment.getExternalStorageDirectory().getCanonicalFile() + "/" + folderName;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				currentFile = new File(path + "/" + fileName + ".amr");
				// Added before the recorder starts, so a failure must remove it again, as the
				// catch does.
				segments.add(currentFile);
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(currentFile.getAbsolutePath());
				System.out.println("--1--tempFile.getPath()---" + currentFile.getPath());
				recorder.prepare();
				recorder.start();
				// stopRecording removes this handler's pending callbacks, which ends the posted
				// timer task.
				handler = new Handler();
				AudioRecordTimerTask analyser = new AudioRecordTimerTask(this);
				handler.post(analyser);
			} catch (Exception e) {
				e.printStackTrace();
				// Cleanup runs only once the recorder exists, by which point currentFile is
				// already in segments; the failed file is dropped, and the base name resets if no
				// segment remains.
				if (recorder != null) {
					recorder.release();
					recorder = null;
					segments.remove(currentFile);
					currentFile.delete();
					currentFile = null;
					if (segments.isEmpty()) {
						fileBaseName = null;
					}
				}
			}
		} else {
			Toast.makeText(this, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
		}
	}

	public void stopRecording() {

		// Nothing happens unless the current segment file exists on disk.
		if (currentFile != null && currentFile.exists()) {
			boolean stopped = true;
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
				// that segment is then discarded below.
				recorder.stop();
			} catch (RuntimeException e) {
				stopped = false;
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			recorder.release();
			recorder = null;
			if (!stopped) {
				segments.remove(currentFile);
				currentFile.delete();
				if (segments.isEmpty()) {
					fileBaseName = null;
				}
			}

			if (segments != null && !segments.isEmpty()) {
				mergedFile = segments.get(0);
				// 文件写入的输出流
				FileOutputStream fileOutputStream = null;
				try {
					for (int i = 0; i < segments.size(); i++) {
						// 如果是第一个文件，则获取输出流的目的设为true
						if (i == 0) {
							// 这里的true说明是向该文件末尾添加数据
							fileOutputStream = new FileOutputStream(mergedFile, true);
						} else {
							// 根据文件获取一个字节输入流对象
							FileInputStream fileInputStream = new FileInputStream(segments.get(i));
							// 获取文件长度
							byte[] myByte = new byte[fileInputStream.available()];
							// 将文件内容写入字节，跳过开头6字节的文件头
							if (fileInputStream.read(myByte) != -1) {
								fileOutputStream.write(myByte, 6, myByte.length - 6);
								while (fileInputStream.read(myByte) != -1) {
									// 将字节写入新文件
									fileOutputStream.write(myByte, 0, myByte.length);
								}
							}
							fileInputStream.close();
						}
					}
					// For example, [AUD_a, TEMP_b, TEMP_c] becomes [AUD_a] once the TEMP files are
					// appended and deleted.
					for (int j = 1; j < segments.size(); j++) {
						File file = segments.get(j);
						if (file.exists()) {
							file.delete();
						}
					}
					segments.clear();
					if (mergedFile != null) {
						segments.add(mergedFile);
					}
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					// An exception here is only printed, so segments can keep files that were
					// never merged.
					System.out.println(e);
				}
			}
		}
	}

	/**
	 * Formats the current time as yyyyMMdd_HHmmss in a fixed GMT+08:00 zone, prefixed "TEMP_" for
	 * later segments and "AUD_" for the first.
	 */
	private String buildFileName(boolean temp) {
		String dateString = "";
		Date createDate = new Date(System.currentTimeMillis());
		if (createDate != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			dateString = dateFormat.format(createDate);
		}
		String fileName = (temp ? "TEMP_" : "AUD_") + dateString;
		return fileName;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for request code 1 is forwarded, carrying just its "audio" parcelable
		// back to the caller.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("audio", (Parcelable) data.getParcelableExtra("audio"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A recording still running when the activity is destroyed is stopped and merged here.
		if (!isIdle) {
			stopRecording();
		}
	}

}
