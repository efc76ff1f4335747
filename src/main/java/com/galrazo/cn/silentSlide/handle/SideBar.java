/*
 * Draws a vertical strip of index letters, '#' followed by A to Z, and maps each press or drag on
 * it to one letter. That letter is shown in the hint view, and the list scrolls to the position
 * its adapter reports for that section. Lifting the finger hides the hint. setListView and
 * setHintView must be called before the first touch, and the list's adapter must implement
 * SectionIndexer.
 */
package com.galrazo.cn.silentSlide.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {
	/**
	 * 索引字母
	 */
	private char[] letters;

	private TextView hintView;
	private ListView listView;
	private SectionIndexer indexer = null;

	/**
	 * Pixel height of each letter slot; both touch mapping and drawing step by this value, so
	 * changing it moves both together.
	 */
	private final int itemHeight = 40;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public SideBar(Context context) {
		super(context);
		initLetters();
	}
	
	private void initLetters() {
		letters = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z' };
	}

	public void setListView(ListView _list) {
		listView = _list;
	}

	public void setHintView(TextView _dialog) {
		hintView = _dialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Example: a touch at y=95 gives 95/40 = 2, the slot for 'B'; indexes past the last slot
		// are clamped to 'Z' and negative ones to '#'.
		int idx = i / itemHeight;
		
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("" + letters[idx]);
			
			// The adapter is cast and cached on the first press or drag, and later touches reuse
			// it.
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			
			// The letter char widens to its character code as the section argument; a result of -1
			// leaves the list where it is.
			int position = indexer.getPositionForSection(letters[idx]);
			
			if (position != -1) {
				listView.setSelection(position);
			}
			
		} else {
			hintView.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}

	@Override  
    protected void onDraw(Canvas canvas) {  
        Paint p = new Paint();  
        p.setColor(0xff595c61);  
        p.setTextSize(30);  
        p.setTextAlign(Paint.Align.CENTER);  
        // The first baseline sits at 40 and each letter moves down one itemHeight, so each letter
        // is drawn inside the same slot the touch mapping uses.
        float y = 40;  
        final float x = getMeasuredWidth()/2;  
        for(int i=0;i<letters.length;i++) {  
            canvas.drawText(String.valueOf(letters[i]),x, y,p);  
            y = y + itemHeight;  
        }  
        super.onDraw(canvas);  
    }  
}
