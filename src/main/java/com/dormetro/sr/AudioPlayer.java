package com.dormetro.sr;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one audio player of the app: plays a live stream or a local voice file through
 * android.media.MediaPlayer. Callers (RadioService, AsynPlayThread and the screens) poll
 * getMediaState(): 0 stopped, 1 playing (also while connecting and buffering, see isBuffered),
 * 2 paused, 3 ended or failed.
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";

	public static final int STATE_STOPPED = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_ERROR = 3;

	private static AudioPlayer instance = null;

	/**
	 * True while the player is connecting or filling its buffer, so nothing is heard yet.
	 */
	public volatile boolean isBuffered = false;

	private volatile int mediaState = STATE_STOPPED;
	private MediaPlayer player = null;
	private String currentUrl = null;
	private int currentStreamType = -1;

	private AudioPlayer() {
	}

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Starts playing url (a stream link or a local file path) on the given AudioManager stream.
	 * Playing the url that is already playing or connecting does nothing; a paused url resumes.
	 * Anything else stops the current playback first. Returns at once: the state becomes 1 and
	 * isBuffered true until the player is prepared, or 3 if it cannot be opened.
	 */
	public synchronized void Play(String url, int streamType) {
		if (url == null || url.length() == 0) {
			Log.e(TAG, "Play: empty url");
			releasePlayer();
			mediaState = STATE_ERROR;
			return;
		}
		if (player != null && url.equals(currentUrl) && streamType == currentStreamType) {
			if (mediaState == STATE_PLAYING) {
				return;
			}
			if (mediaState == STATE_PAUSED) {
				try {
					player.start();
					mediaState = STATE_PLAYING;
					return;
				} catch (IllegalStateException e) {
					Log.e(TAG, "resume failed", e);
				}
			}
		}
		releasePlayer();
		currentUrl = url;
		currentStreamType = streamType;
		MediaPlayer mp = new MediaPlayer();
		player = mp;
		PlayerListener listener = new PlayerListener(mp);
		mp.setOnPreparedListener(listener);
		mp.setOnCompletionListener(listener);
		mp.setOnErrorListener(listener);
		mp.setOnInfoListener(listener);
		isBuffered = true;
		mediaState = STATE_PLAYING;
		try {
			mp.setAudioStreamType(streamType);
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (Exception e) {
			// IOException, IllegalArgumentException, IllegalStateException, SecurityException
			Log.e(TAG, "cannot open " + url, e);
			releasePlayer();
			mediaState = STATE_ERROR;
		}
	}

	/**
	 * Stops playback and frees the player; the state becomes 0.
	 */
	public synchronized void stop() {
		releasePlayer();
		currentUrl = null;
		currentStreamType = -1;
		mediaState = STATE_STOPPED;
	}

	/**
	 * Pauses a playing player (state 2). A player that is still connecting is stopped instead,
	 * since it cannot be paused before it is prepared.
	 */
	public synchronized void pause() {
		if (player == null || mediaState != STATE_PLAYING) {
			return;
		}
		if (isBuffered) {
			stop();
			return;
		}
		try {
			player.pause();
			mediaState = STATE_PAUSED;
		} catch (IllegalStateException e) {
			Log.e(TAG, "pause failed", e);
			stop();
		}
	}

	/**
	 * @return 0 stopped, 1 playing (or connecting), 2 paused, 3 ended or failed
	 */
	public int getMediaState() {
		return mediaState;
	}

	private void releasePlayer() {
		MediaPlayer mp = player;
		player = null;
		isBuffered = false;
		if (mp != null) {
			try {
				mp.reset();
			} catch (Exception e) {
				// the player may be in any state here
			}
			mp.release();
		}
	}

	/**
	 * Listens to one MediaPlayer; events of a player that has since been replaced are ignored.
	 */
	private class PlayerListener implements MediaPlayer.OnPreparedListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener {
		private final MediaPlayer owner;

		PlayerListener(MediaPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			synchronized (AudioPlayer.this) {
				if (player != owner) {
					return;
				}
				isBuffered = false;
				try {
					mp.start();
					mediaState = STATE_PLAYING;
				} catch (IllegalStateException e) {
					Log.e(TAG, "start failed", e);
					releasePlayer();
					mediaState = STATE_ERROR;
				}
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			synchronized (AudioPlayer.this) {
				if (player != owner) {
					return;
				}
				// A live stream that ends was cut off; AsynPlayThread reconnects on state 3.
				releasePlayer();
				mediaState = STATE_ERROR;
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			synchronized (AudioPlayer.this) {
				if (player != owner) {
					return true;
				}
				Log.e(TAG, "error " + what + "," + extra + " on " + currentUrl);
				releasePlayer();
				mediaState = STATE_ERROR;
			}
			// handled: no completion callback follows
			return true;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			synchronized (AudioPlayer.this) {
				if (player != owner) {
					return false;
				}
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					isBuffered = true;
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					isBuffered = false;
				}
			}
			return false;
		}
	}
}
