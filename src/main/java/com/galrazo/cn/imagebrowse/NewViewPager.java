/*
 * A ViewPager that keeps handling multi-touch events even after a child has asked it not to
 * intercept touches.
 */
package com.galrazo.cn.imagebrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NewViewPager extends ViewPager {
	private boolean disallowIntercept=false;

	public NewViewPager(Context context) {
		super(context);
	}

	public NewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Records the last request so dispatchTouchEvent knows whether a child has blocked
		// interception.
		this.disallowIntercept=disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// For events with two or more pointers, interception is allowed again only during this
		// dispatch and then blocked, which also restores the recorded flag to true.
		if(ev.getPointerCount()>1 && disallowIntercept){
			requestDisallowInterceptTouchEvent(false);
	        boolean handled = super.dispatchTouchEvent(ev);
	        requestDisallowInterceptTouchEvent(true);
	        return handled;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
	

}
