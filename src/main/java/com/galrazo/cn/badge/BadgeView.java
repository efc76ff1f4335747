package com.galrazo.cn.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A small count shown over another view (unread messages, tip-offs waiting); hidden until a count
 * is set on it.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden badge takes no space in the layout.
	 */
	public void hide() {
		setVisibility(View.GONE);
	}
}
