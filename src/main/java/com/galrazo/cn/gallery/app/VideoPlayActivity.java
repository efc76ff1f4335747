/*
 * Plays one video, taken either from a "video" MediaEntity or a "fileRecord" File in the intent,
 * and shows its size, total duration and current position. When the VideoView is prepared,
 * onPrepared turns on looping, attaches seek and completion listeners, builds the progress timer
 * once and starts playback unless the toggle is checked. setPlaying keeps the video and the timer
 * started or paused together, and onStop stops both.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.galrazo.radio.R;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;
import java.text.DecimalFormat;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener {
	VideoView videoView;
	private TextView sizeView;
	private TextView durationView;
	TextView positionView;
	ToggleButton playToggle;
	private ImageButton backButton;
	private ImageButton playButton;
	MediaEntity mediaEntity;
	private Bundle extras;
	File videoFile;

	private String className = this.getClass().getSimpleName();

	private CountDownTimer progressTimer;
	/**
	 * Created with the activity and attached to the toggle in bindListeners.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new VideoPlayPauseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_play);

		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		playButton = (ImageButton) findViewById(R.id.play_button);
		videoView = (VideoView) findViewById(R.id.video_view);
		playToggle = (ToggleButton) findViewById(R.id.play_toggle);
		positionView = (TextView) findViewById(R.id.position_text);
		durationView = (TextView) findViewById(R.id.duration_text);
		sizeView = (TextView) findViewById(R.id.size_text);
		extras = getIntent().getExtras();
		// The "video" entity wins; only without it is the "fileRecord" File used, wrapped in an
		// entity that has just its path.
		mediaEntity = (MediaEntity) extras.getParcelable("video");
		if (mediaEntity == null) {
			videoFile = (File) extras.getSerializable("fileRecord");
			if (videoFile != null) {
				mediaEntity = createEntity(videoFile.getAbsolutePath());
			}
		}
		// When the entity came from "video", the file is derived from its path so that the size
		// can be shown.
		if (videoFile == null && mediaEntity != null) {
			videoFile = new File(mediaEntity.path);
		}
		System.out.println(extras.size() + mediaEntity.path);

		if (videoFile != null) {
			// Bytes divided by 1048576 gives mebibytes: 5,400,000 bytes is about 5.15, which
			// "###.#" prints as "5.1M".
			Float size = Float.valueOf(videoFile.length() / 1048576f);
			DecimalFormat format = new DecimalFormat("###.#");
			sizeView.setText(format.format(size) + "M");
		} else {
			Toast.makeText(this, "---文件不存在---", Toast.LENGTH_SHORT).show();
		}
		// The entity's path string is given to the VideoView as a URI, and reloadVideo uses the
		// same path.
		videoView.setVideoURI(Uri.parse(mediaEntity.path));
		videoView.requestFocus();

	}

	/**
	 * Builds an entity with only its path set.
	 */
	private MediaEntity createEntity(String path) {
		MediaEntity entity = new MediaEntity();
		entity.path = path;
		return entity;

	}

	private void bindListeners() {
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(new VideoPlayErrorListener(this));
		playToggle.setOnCheckedChangeListener(checkedListener);
		playButton.setOnClickListener(new VideoPlayConfirmListener(this));
		backButton.setOnClickListener(new VideoPlayRetakeListener(this));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Looping is turned on and both listeners are attached again on every prepare, including
		// after reloadVideo.
		mp.setLooping(true);
		mp.setOnSeekCompleteListener(new VideoPlaySeekListener(this));
		mp.setOnCompletionListener(new VideoPlayCompletionListener(this));
		int total = videoView.getDuration();
		int currentPosition = videoView.getCurrentPosition();
		// The timer is built only on the first prepare, from the duration reported then.
		if (progressTimer == null) {
			progressTimer = new VideoPlayProgressTimer(this, total, 500);
		}
		durationView.setText(formatTime(total));
		positionView.setText(formatTime(currentPosition));
		// Playback starts automatically only while the toggle is unchecked.
		if (!playToggle.isChecked()) {
			setPlaying(true);
		}
	}

	public String formatTime(int millis) {
		String timeStr = new String();
		// For example, 125000 ms gives 2 minutes and 5 seconds, printed as "2:05"; minutes have no
		// upper limit, so 3600000 ms prints "60:00".
		int minutes = millis / 60000;
		int seconds = (millis % 60000) / 1000;

		if (seconds < 10) {
			timeStr = minutes + ":0" + seconds;
		} else {
			timeStr = minutes + ":" + seconds;
		}

		return timeStr;
	}

	/**
	 * change the play status as specified.
	 */
	public void setPlaying(boolean playing) {
		// Video and timer are started or paused together; before the first prepare there is no
		// timer, so only the video is affected.
		if (playing) {
			videoView.start();
			if (progressTimer != null) {
				progressTimer.start();
			}
		} else {
			videoView.pause();
			if (progressTimer != null) {
				progressTimer.cancel();
			}
		}
	}

	public void stopAndReset() {
		// Setting the toggle checked fires its change listener when the state changes, and
		// playback is then stopped.
		playToggle.setChecked(true);
		videoView.stopPlayback();
	}

	public void reloadVideo() {
		// Setting the URI again makes the VideoView prepare anew, which calls onPrepared.
		videoView.setVideoURI(Uri.parse(mediaEntity.path));
	}

	@Override
	protected void onStop() {
		// Playback is stopped and the timer cancelled before super.onStop so that no further ticks
		// update the views.
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		super.onStop();
	}

}
