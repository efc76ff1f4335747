/*
 * A ScrollView that never intercepts touches, so child views always receive them first and it
 * scrolls only from touches they leave unhandled.
 */
package com.galrazo.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
