package com.galrazo.cn.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows an upload's progress as a bar filling it from the left, with its action
 * ("暂停", "开始", "续传") as text; in the normal state the bar is green, otherwise (a failed upload)
 * red.
 */
public class MyProBar extends Button {

	private int progress;
	private boolean normalState = true;
	private final Paint paint = new Paint();

	public MyProBar(Context context) {
		super(context);
	}

	public MyProBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNormalState(boolean normal) {
		normalState = normal;
		invalidate();
	}

	public void setButtonText(String text) {
		setText(text);
	}

	/** Percent, 0 to 100. */
	public void setButtonProgress(int progress) {
		// Clamped so the bar never draws past either edge: 150 draws as 100, and -5 draws as 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setTextAndProgress(String text, int progress) {
		setButtonText(text);
		setButtonProgress(progress);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(normalState ? Color.rgb(0x8c, 0xc6, 0x3f) : Color.rgb(0xe0, 0x4b, 0x3c));
		// Width times percent over 100 in float. A 300-pixel button at 40 fills 120 pixels.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		// Drawn before super, so the button's text lies on top of the bar.
		super.onDraw(canvas);
	}
}
