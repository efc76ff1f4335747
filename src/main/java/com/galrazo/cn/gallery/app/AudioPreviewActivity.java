/*
 * Plays one audio file and shows its size, total length and elapsed time. The file comes from the
 * "audio" parcelable or, failing that, the "fileRecord" File extra wrapped in a MediaEntity
 * holding only a path. startPlayback creates and prepares a MediaPlayer on first use, and
 * updateProgress creates a countdown timer spanning the track's length with 500 ms ticks.
 * pausePlayback cancels only the timer. releasePlayer stops, releases and clears both, so the next
 * startPlayback starts fresh. paused records which image the toggle button shows.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.R;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;
import java.text.DecimalFormat;

public class AudioPreviewActivity extends Activity {

	MediaPlayer player;
	MediaEntity entity;
	CountDownTimer progressTimer;
	boolean paused = true;
	private File file;
	ImageView stopButton;
	TextView currentTimeText;
	private ImageView playButton;
	private ImageView pauseButton;
	private TextView durationText;
	private TextView sizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_preview);
		initViews();
		// As bound in initViews, playButton holds the retake view, pauseButton the confirm view
		// and stopButton the play/pause toggle.
		playButton.setOnClickListener(new AudioPreviewRetakeListener(this));
		pauseButton.setOnClickListener(new AudioPreviewConfirmListener(this));
		stopButton.setOnClickListener(new AudioPreviewPlayToggleListener(this));
		startPlayback();
	}

	private void initViews() {
		playButton = (ImageView) findViewById(R.id.retake_button);
		pauseButton = (ImageView) findViewById(R.id.confirm_button);
		stopButton = (ImageView) findViewById(R.id.play_toggle_button);// 播放和暂停的切换按钮
		sizeText = (TextView) findViewById(R.id.file_size_text);// 文件大小显示控件
		currentTimeText = (TextView) findViewById(R.id.current_time_text);// 当前播放时间的控件
		durationText = (TextView) findViewById(R.id.duration_text);// 文件总时长的控件
		Bundle extras = getIntent().getExtras();
		entity = (MediaEntity) extras.getParcelable("audio");
		if (entity == null) {
			file = (File) extras.getSerializable("fileRecord");
			if (file != null) {
				entity = createEntity(file.getAbsolutePath());
			}
		}
		// When the entity came from "audio", a File is built from its path so its length can be
		// read.
		if (file == null && entity != null) {
			file = new File(entity.path);
		}
		if (file != null) {
			// Bytes to megabytes with one decimal: 1,572,864 bytes gives 1.5 and shows "1.5M", and
			// a file that does not exist has length 0 and shows "0M".
			Float size = ((float) file.length()) / (1024 * 1024);
			DecimalFormat df = new DecimalFormat("###.#");
			sizeText.setText(df.format(size) + "M");
		} else {
			Toast.makeText(AudioPreviewActivity.this, "---文件不存在---", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放
	 */
	final void startPlayback() {
		try {
			// Preparing happens once per player; after a pause the same player resumes from its
			// current position.
			if (player == null) {
				player = new MediaPlayer();
				player.setOnCompletionListener(new AudioPreviewCompletionListener(this));
				System.out.println("---path---" + entity.path);
				player.setDataSource(entity.path);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
			}
			// Must come before progressTimer.start(), because it creates the timer on first use;
			// if anything above throws, the catch skips the rest and paused stays unchanged.
			updateProgress();
			player.start();
			progressTimer.start();
			paused = false;
			stopButton.setImageResource(R.drawable.audio_pause);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新总时长和当前播放时间
	 */
	private void updateProgress() {
		int duration = player.getDuration();
		int currentPosition = player.getCurrentPosition();
		if (progressTimer == null) {
			progressTimer = new AudioPreviewCountDownTimer(this, duration, 500);
		}
		durationText.setText(formatTime(duration));
		currentTimeText.setText(formatTime(currentPosition));
	}

	/**
	 * Converts milliseconds to m:ss: 125,400 gives 125400 / 60000 = 2 minutes and (125400 % 60000)
	 * / 1000 = 5 seconds, so "2:05"; minutes are never folded into hours.
	 */
	public String formatTime(int time) {
		String min = new String();
		min = (time / 60000) + "";
		int sec = (time % 60000) / 1000;
		return min + ":" + (sec < 10 ? "0" + sec : sec);
	}

	/**
	 * 暂停播放
	 */
	final void pausePlayback() {
		// The player keeps its position, so a later startPlayback resumes rather than restarting.
		player.pause();
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		paused = true;
		stopButton.setImageResource(R.drawable.audio_play);
	}

	/**
	 * 停止播放
	 */
	final void releasePlayer() {
		// A repeated call does nothing because player is already null; clearing both fields makes
		// startPlayback build a new player and timer.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
		}
	}

	private MediaEntity createEntity(String path) {
		MediaEntity entity = new MediaEntity();
		entity.path = path;
		return entity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}
}
