package com.galrazo.cn.badge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red count (e.g. unread messages) laid over a list row.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setGravity(Gravity.CENTER);
		setTextSize(10);
	}
}
