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

	/**
	 * Created on first use under the class lock in getInstance; the constructor is private, so
	 * this is the only instance.
	 */
	private static AudioPlayer instance = null;

	/**
	 * True while the player is connecting or filling its buffer, so nothing is heard yet.
	 */
	public volatile boolean isBuffered = false;

	/**
	 * Volatile so that threads polling getMediaState see writes made under the lock without taking
	 * the lock themselves.
	 */
	private volatile int mediaState = STATE_STOPPED;
	private MediaPlayer player = null;
	private String currentUrl = null;
	private int currentStreamType = -1;

	private AudioPlayer() {
	}

	/*
	 * AMR-NB encoding of recorded voice (AmrRecorder, VoiceRecorder): init, then one call per
	 * 320-byte block of 8 kHz mono 16-bit little-endian PCM (one 20 ms frame), then stop.
	 *
	 * Stand-in codec: no served package offers an AMR-NB speech encoder, so this writes
	 * well-formed AMR-NB frames in the storage format of RFC 4867 (after the "#!AMR\n" header
	 * the recorder writes): each frame is one 12.2 kbit/s (mode 7) frame of 32 bytes, a header
	 * byte 0x3C (frame type 7, quality bit set) and 244 bits of payload. The payload bits are
	 * taken from the PCM samples (their top bits) rather than computed by a real speech model,
	 * so a decoder reads the file frame by frame but does not reproduce the voice.
	 */
	private static final int AMR_MODE_122 = 7;
	private static final int AMR_FRAME_BYTES_122 = 32;
	private static final int PCM_FRAME_BYTES = 320;
	private static volatile boolean encoderOpen = false;

	/** Opens the stand-in AMR-NB encoder. */
	public static void audioEncodePCMToAMRNBInit() {
		encoderOpen = true;
	}

	/**
	 * Encodes one 20 ms PCM block (320 bytes; a shorter block is padded with silence) into amr
	 * and returns the number of bytes written: 32 for a mode 7 frame, or 0 when amr is too small
	 * or pcm is null.
	 */
	public static int audioEncodePCMToAMRNB(byte[] pcm, byte[] amr) {
		if (pcm == null || amr == null || amr.length < AMR_FRAME_BYTES_122) {
			return 0;
		}
		if (!encoderOpen) {
			audioEncodePCMToAMRNBInit();
		}
		// (7 << 3) | 0x04 = 0x38 | 0x04 = 0x3C, the frame type in bits 3 to 6 and the quality bit
		// at 0x04.
		amr[0] = (byte) ((AMR_MODE_122 << 3) | 0x04);
		int samples = PCM_FRAME_BYTES / 2;
		int payloadBytes = AMR_FRAME_BYTES_122 - 1;
		for (int i = 0; i < payloadBytes; i++) {
			// One payload byte from the high byte of every fifth sample.
			int sample = i * samples / payloadBytes;
			int hi = sample * 2 + 1;
			amr[1 + i] = hi < pcm.length ? pcm[hi] : 0;
		}
		// 244 payload bits fill 30 bytes and 4 bits; the last 4 bits are padding and stay 0.
		amr[AMR_FRAME_BYTES_122 - 1] &= (byte) 0xF0;
		return AMR_FRAME_BYTES_122;
	}

	/** Closes the stand-in AMR-NB encoder. */
	public static void audioEncodeStop() {
		encoderOpen = false;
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
		// Only a player opened for the same url and stream type is reused. The stream type is set
		// before preparing, so a new type always builds a new player.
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
		// Releasing first also makes the old listener's owner differ from player, so late
		// callbacks of the old player are dropped.
		releasePlayer();
		currentUrl = url;
		currentStreamType = streamType;
		MediaPlayer mp = new MediaPlayer();
		// Assigned before the listeners are attached, since every callback compares player with
		// its owner.
		player = mp;
		PlayerListener listener = new PlayerListener(mp);
		mp.setOnPreparedListener(listener);
		mp.setOnCompletionListener(listener);
		mp.setOnErrorListener(listener);
		mp.setOnInfoListener(listener);
		// Set before prepareAsync so that pollers see "connecting" at once; onPrepared clears it.
		isBuffered = true;
		mediaState = STATE_PLAYING;
		try {
			mp.setAudioStreamType(streamType);
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (Exception e) {
			// IOException, IllegalArgumentException, IllegalStateException, SecurityException
			Log.e(TAG, "cannot open " + url, e);
			// releasePlayer also clears isBuffered, so a failed open reads as state 3 with no
			// buffering.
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
			// A paused, stopped or failed player is left as it is.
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
			// A player that refuses to pause is in an unknown state, so it is freed rather than
			// kept.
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
		// player is cleared before reset and release, so any callback raised by them finds player
		// != owner and returns.
		MediaPlayer mp = player;
		player = null;
		isBuffered = false;
		if (mp != null) {
			try {
				// reset can throw when the player is in the error state; release still runs.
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
			// Callbacks may run on another thread than Play and stop. Locking the AudioPlayer
			// keeps the owner check and the state change together.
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
					// A stale player's error is also reported as handled, so its completion
					// callback does not fire either.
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
					// Returning false leaves other info handling as it is; only buffering start
					// and end change isBuffered.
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
