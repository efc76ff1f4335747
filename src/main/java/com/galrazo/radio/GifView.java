package com.galrazo.radio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The animated wave shown beside a voice post while it plays. selectBackground picks the frames
 * (0: the voice of a post, any other: the voice of a repost); startAnimation and stopAnimation run
 * and stop them; release drops them.
 */
public class GifView extends ImageView {
	/**
	 * Follows the start and stop calls only. It can be true while nothing animates, if the image
	 * is not an AnimationDrawable.
	 */
	private boolean running;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void selectBackground(int which) {
		// Any value other than 0 picks the repost frames.
		setImageResource(which == 0 ? R.drawable.voice_wave : R.drawable.voice_wave_retweet);
	}

	/**
	 * Call selectBackground first; with no image or a still image, this only sets the flag.
	 */
	public void startAnimation() {
		running = true;
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	public void stopAnimation() {
		running = false;
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void release() {
		// Stops the frames before dropping the image, so they do not keep running.
		stopAnimation();
		setImageDrawable(null);
	}
}
