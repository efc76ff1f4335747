package com.galrazo.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The guide pages' flipper. The splash flips it on the gestures it detects; leaving the screen
 * stops the flipping even when the flipper's receiver is already gone.
 */
public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context) {
		super(context);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The superclass can throw IllegalArgumentException when its receiver is already gone.
		// Catching it keeps leaving the screen from crashing, and stopFlipping still stops the
		// flipping.
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
}
