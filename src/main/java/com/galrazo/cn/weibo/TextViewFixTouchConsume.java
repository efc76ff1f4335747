/*
 * A TextView whose links respond to taps while other touches pass on to parent views.
 * LinkTouchMethod, used as the movement method, finds the span under the touch and flags the view
 * through linkClicked. When consumeTouch is on, onTouchEvent reports the event as handled only if
 * that flag was set.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
	
    /**
     * Set by LinkTouchMethod during super.onTouchEvent and cleared at the start of each event.
     */
    boolean linkClicked;
    boolean consumeTouch = true;
    public TextViewFixTouchConsume(Context context) {
            super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs,
                    int defStyle) {
            super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            linkClicked = false;
            // let the parent (superclass) handle the event. If it is a link, linkClicked should be true.
            boolean result = super.onTouchEvent(event);
            // when consuming touches, only a clicked link counts as handled
            if (consumeTouch) {
                    // Returning false for touches off a link lets the parent, such as a list row,
                    // handle them.
                    return linkClicked;
            } else {
                    return result;
            }
    }

    public void setHtmlText(String content){
    	Spanned spanned = Html.fromHtml(content);
        // Wrapping the parsed HTML in a SpannableStringBuilder gives the view Spannable text,
        // which the movement method's span lookup and Selection calls work on.
        setText(new SpannableStringBuilder(spanned));
    }
    
    public static class LinkTouchMethod extends LinkMovementMethod{
    	
    	static LinkTouchMethod instance;
    	public static MovementMethod getMovementMethod(){
    		return getInstance();
    	}
    	
    	/**
    	 * One shared, lazily created instance; it keeps no state of its own.
    	 */
    	public static LinkTouchMethod getInstance(){
    		if(instance == null ){
    			instance = new LinkTouchMethod();
    		}
    		return instance;
    		
    	}
    	
    	@Override
    	public boolean onTouchEvent(TextView widget, Spannable buffer,
                    MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_DOWN) {
                    // Converts the touch point to layout coordinates by removing padding and
                    // adding scroll, then to a character offset through the line at that height.
                    // Example: x = 50 with left padding 10 and no scroll gives 40.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = buffer.getSpans(off, off,
                                    ClickableSpan.class);

                    // Down selects the link's text range and up fires its click; both count as
                    // handled.
                    if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                    link[0].onClick(widget);
                            } else if (action == MotionEvent.ACTION_DOWN) {
                                    Selection.setSelection(buffer,
                                                    buffer.getSpanStart(link[0]),
                                                    buffer.getSpanEnd(link[0]));
                            }
                            if (widget instanceof TextViewFixTouchConsume) {
                                    ((TextViewFixTouchConsume) widget).linkClicked = true;
                            }
                            return true;
                    } else {
                            // Off a link, any selection is cleared and Touch still gets the event
                            // for scrolling, but false is returned.
                            Selection.removeSelection(buffer);
                            Touch.onTouchEvent(widget, buffer, event);
                            return false;
                    }
            }
            // Moves, cancels and other actions go only to Touch.
            return Touch.onTouchEvent(widget, buffer, event);
    }
    }
}
