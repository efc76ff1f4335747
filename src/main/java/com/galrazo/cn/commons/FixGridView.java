package com.galrazo.cn.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that is as tall as all its rows, for the pictures of a post inside a list row. */
public class FixGridView extends GridView {

	public FixGridView(Context context) {
		super(context);
	}

	public FixGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
