/*
 * Positions and resizes the view by changing its own frame. The first layout fits the image into
 * the view and centers it in the bound area. One finger drags an image that overflows the bounds,
 * and two fingers grow or shrink the frame in steps of edgeRatio. On release the frame is refitted
 * to the image's aspect ratio, clamped to between minZoom and maxZoom times the first fitted
 * width, and moved back inside the bounds. Animations start from the old position so the jump
 * looks smooth. Centering and dragging compare against boundWidth and boundHeight, which only the
 * sized constructor or the setters set.
 */
package com.galrazo.cn.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * ImageView that can be dragged and pinch-zoomed inside the given bounds.
 */
public class TouchView extends ImageView {
    
	final static int MODE_NONE = 0;
	final static int MODE_DRAG = 1;
	final static int MODE_ZOOM = 2;
	final static int MODE_SHRINK = 3;
	final static int MODE_ENLARGE = 4;
	
	final static int FLAG_SCALE_ANIM = 1;
	final static int FLAG_TRANSLATE_ANIM = 2;
	
	private int touchMode = MODE_NONE;
	/**
	 * Fraction of the current width and height that each zoom step adds or removes, split between
	 * opposite sides by focusRatio.
	 */
	private float edgeRatio = 0.06f;
	/**
	 * Zoom limits as multiples of fitWidth, enforced only on release by adjustScale.
	 */
	private float maxZoom = 2f;
	private float minZoom = 1f;
	
	private int boundWidth;
	private int boundHeight;
	/**
	 * Width after the first layout. 0 means the next onLayout must fit and center again, which
	 * setImageBitmap triggers.
	 */
	private int fitWidth = 0;
	private int downX;
	private int rawDownX;
	private int rawDownY;
	private int downOffsetY;
	private int imageWidth;
	private int imageHeight;
	
	/**
	 * Per-axis share of edgeRatio taken from the left and top sides during a zoom step; null until
	 * a second finger has touched.
	 */
	private float[] focusRatio;  
	/**
	 * Focus point as a fraction of the view's size, used as the pivot of the release scale
	 * animation.
	 */
	private float pivotX = 0.5f;
	private float pivotY = 0.5f;
	private float startDistance; 
	private float currentDistance;
	
	/**
	 * Both animations are on, except during the first layout.
	 */
	private int animFlags = FLAG_SCALE_ANIM | FLAG_TRANSLATE_ANIM;
	private Bitmap bitmap;
	private TranslateAnimation translateAnim;
	
    public TouchView(Context context) {
        super(context);
    }
    
    public TouchView(Context context,int width,int height){
    	super(context);
    	setPadding(0, 0, 0, 0);
    	this.boundWidth=width;
    	this.boundHeight=height;
    }
    
    public TouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Resetting fitWidth makes the next layout fit and center the new image. The previously
        // held bitmap is recycled before the new one is kept.
        fitWidth = 0;
        if(bm != null){
        	imageWidth = bm.getWidth();
        	imageHeight = bm.getHeight();
        }
        if(bitmap != null && !bitmap.isRecycled()){
        	bitmap.recycle();
        }
        bitmap = bm;
    }
    
    public void setBoundWidth(int width) {
    	this.boundWidth = width;
    }
    
    public void setBoundHeight(int height) {
    	this.boundHeight = height;
    }
    
    public void resetImage(){
    	// Passing null through setImageBitmap already recycles the held bitmap and sets the field
    	// to null.
    	this.setImageBitmap(null);
    	if(bitmap != null && !bitmap.isRecycled()){
    		bitmap.recycle();
    	}
    }
    
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers, used to tell spreading from pinching.
        return FloatMath.sqrt(x * x + y * y);
    }
    
    private float[] midPoint(MotionEvent event) {
    	float[] point = new float[2];
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        
        // Midpoint of the two pointers in view coordinates. For x1 = 100 and x2 = 300, half the
        // gap is 100, and 300 - 100 = 200.
        point[0] = Math.abs((x2-x1)/2);
        point[1] = Math.abs((y2-y1)/2);
        point[0] = Math.max(x1, x2) - point[0];
        point[1] = Math.max(y1, y2) - point[1];
        
        return point;
    }

    public void fitToBounds() {
        float width = getWidth();
        float height = getHeight();
        float ratio_w = (float) width / imageWidth;
        float ratio_h = (float) height / imageHeight;
        // Scales the image by the smaller ratio so it fits inside the current frame with its
        // aspect ratio kept, anchored at the top-left; the +1 covers truncation by the int cast.
        // Example: a 600x800 frame and a 300x200 image give ratios 2 and 4, so the frame becomes
        // 601x401.
        float min_ratio = Math.min(ratio_w, ratio_h);
        int zoomedWidth = (int) (imageWidth * min_ratio) + 1;
        int zoomedHeight = (int) (imageHeight * min_ratio)+1;
        int top = getTop();
        int left = getLeft();
        layout(left, top, zoomedWidth + left, zoomedHeight  + top);
    }
    
    public void translateBy(int distX, int distY) {
    	layout(getLeft() + distX,
    			getTop() + distY,
    			getLeft() + distX + getWidth(),
    			getTop() + distY +getHeight());
    	if( (animFlags & FLAG_TRANSLATE_ANIM) != 0 ) {
			// The frame has already moved, so the animation starts at minus the distance and
			// slides to 0, showing a slide instead of a jump.
			translateAnim = new TranslateAnimation(-distX, 0, -distY, 0);
			translateAnim.setInterpolator(new AccelerateInterpolator());
			translateAnim.setDuration(300);
			startAnimation(translateAnim);
		}
    	
    }
    /**
     * gives a chance whether bound need to be adjusted to its fit size
     */
    public boolean adjustScale() {
    	boolean needRedraw = true;
    	int orig_w = getWidth();
    	int orig_h = getHeight();
    	
    	// No two-finger touch has happened yet, so there is no focus to scale around.
    	if (focusRatio == null) {
    		return false;
    	}
    	
    	float scaleX;
    	float scaleY;
    	// if zoomed in too much, zoom out to maxSize
    	if (getWidth() > fitWidth * maxZoom) {
    		// Shrinks the frame by one edgeRatio step per pass until it is within the limit.
    		// Example: fitWidth 500 gives a limit of 1000; a width of 1100 loses about 66 and then
    		// 62 pixels, ending near 972, so scaleX is about 1.13.
    		while (getWidth() > fitWidth * maxZoom) {
    			setFrame(getLeft() + (int)(focusRatio[0] * getWidth()),
    					getTop() + (int)(focusRatio[1] * getHeight()),
    					getRight() - (int)((edgeRatio - focusRatio[0]) * getWidth()),
    					getBottom() - (int)((edgeRatio - focusRatio[1]) * getHeight()));
    		}
    		scaleX = orig_w / (float) getWidth();
    		scaleY = orig_h / (float) getHeight();
    	} else {
    		scaleY = 1f;
    		scaleX = 1f;
    	}
    	// if zoomed out too much, zoom in to minSize
    	if (getWidth() < fitWidth * minZoom) {
    		while (getWidth() < fitWidth * minZoom) {
    			setFrame(getLeft() - (int)(focusRatio[0] * getWidth()),
    					getTop() - (int)(focusRatio[1] * getHeight()),
    					getRight() + (int)((edgeRatio - focusRatio[0]) * getWidth()),
    					getBottom() + (int)((edgeRatio - focusRatio[1]) * getHeight()));
    		}
    		scaleX = orig_w / (float) getWidth();
    		scaleY = orig_h / (float) getHeight();
    	}
    	// The animation starts at the old size ratio and ends at 1 around the pinch point. Without
    	// animation, the frame is refitted and centered at once.
    	if (scaleX == 1f && scaleY == 1f) {
    		needRedraw = false;
    	} else if( (animFlags & FLAG_SCALE_ANIM) == 0 ) { // reload to actual zoomed size
			fitToBounds();
			centerImage();
    	} else {
    		ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1f, scaleY, 1f,
    				ScaleAnimation.RELATIVE_TO_SELF, pivotX,
    				ScaleAnimation.RELATIVE_TO_SELF, pivotY    				
    			);
    		scaleAnim.setDuration(300);
    		scaleAnim.setInterpolator(new AccelerateInterpolator());
    		scaleAnim.setAnimationListener(new TouchViewScaleListener(this));
    		startAnimation(scaleAnim);
    	}
    	return needRedraw;
    }
    
    final void centerImage() {
    	// Pulls the frame into the bounds on each axis. A side smaller than the bound is centered,
    	// and a larger side has any gap at its edges closed. Example: boundWidth 720, width 600
    	// and left 30 give distX = 60 - 30 = 30.
    	int distX = 0;
    	int distY = 0;
    	if (getHeight() < boundHeight) {
			distY = (boundHeight - getHeight())/2 - getTop();
		}
    	if (getWidth() < boundWidth) {
			distX = (boundWidth - getWidth())/2 - getLeft();
		}
    	if (getHeight() >= boundHeight) {
			if (getTop() > 0) {
				distY = - getTop();
			}
			// If both edges leave a gap, the bottom check runs last and wins; on the x axis the
			// right check does.
			if (getBottom() < boundHeight) {
				distY = boundHeight - getBottom();
			}		
		}
    	if (getWidth() >= boundWidth) {
			if (getLeft() > 0) {
				distX = - getLeft();
			}
			if (getRight() < boundWidth) {
				distX = boundWidth - getRight();
			}		
		}
    	translateBy(distX, distY);
    }
    
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// fitToBounds calls layout, which re-enters onLayout; fitWidth is set first, so that
    	// nested call does nothing. Animation flags are cleared so the first placement is not
    	// animated.
    	if (fitWidth == 0) {
    		fitWidth = right - left;
    		fitToBounds();
    		animFlags = 0; // suppress animation for 1st time layout
        	centerImage();
        	animFlags = FLAG_SCALE_ANIM | FLAG_TRANSLATE_ANIM;
    	}
    	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	int left = getLeft();
    	int right = getRight();
    	int top = getTop();
    	int bottom = getBottom();
    	int width = right-left;
    	int height = bottom - top;
    	boolean handled = true;
    	// handled is never changed, so this view consumes every touch event.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		touchMode = MODE_DRAG;
        	rawDownX = (int) event.getRawX();
        	rawDownY = (int) event.getRawY();
        	downX = (int) event.getX();
        	// Raw screen coordinates are kept because the view itself moves while dragging, which
        	// shifts the values from getX and getY.
        	downOffsetY = rawDownY - getTop();
        	if (event.getPointerCount() == 2) {
        		startDistance = spacing(event);
        	}
    		break;

    	case MotionEvent.ACTION_POINTER_DOWN:
    		focusRatio = midPoint(event);
    		// Example: a midpoint at 150 in a 600-wide view gives pivotX 0.25 and focusRatio[0]
    		// 0.015. A zoom step then moves the left edge by 1.5% of the width and the right edge
    		// by 4.5%.
    		pivotX = focusRatio[0] / getWidth();
    		pivotY = focusRatio[1] / getHeight();
    		focusRatio[0] = focusRatio[0] / getWidth() * edgeRatio;
    		focusRatio[1] = focusRatio[1] / getHeight() * edgeRatio;
            // Fingers 10 pixels apart or closer do not start zooming, and the mode stays drag.
            if (spacing(event) > 10f) {
            	touchMode = MODE_ZOOM;
                startDistance = spacing(event);
            }
    		break;
    		
    	case MotionEvent.ACTION_POINTER_UP:
    		touchMode = MODE_NONE;
    		break;
	
    	case MotionEvent.ACTION_UP:
    		touchMode = MODE_NONE;
    		// Release refits the frame to the image, then corrects zoom. centerImage is called
    		// here only when adjustScale returned false.
    		fitToBounds();
        	if (!adjustScale()) {
        		centerImage();
    		}
    		break;
    		
    	case MotionEvent.ACTION_MOVE:
    		
    		if (touchMode == MODE_DRAG) {
    			if (event.getPointerCount() == 1) {
    				// Dragging happens only when the frame overflows the bounds. An edge still
    				// inside is pinned to 0 or to the bound, and the other edges are placed from
    				// the last raw pointer position minus the down offset. The raw position is
    				// then stored for the next move.
    				if (width > boundWidth || height > boundHeight) { // drag only needed if overflow image
    					left = getLeft() < 0 ? rawDownX - downX : 0;
    					right = getRight() > boundWidth ? rawDownX + getWidth() - downX : boundWidth;
    					top = getTop() < 0 ? rawDownY - downOffsetY : 0;
    					bottom = getBottom() > boundHeight ? rawDownY - downOffsetY + getHeight() : boundHeight; 
    					
    					layoutFrame(left, top, right, bottom); 
    					rawDownX = (int) event.getRawX();
    		        	rawDownY = (int) event.getRawY();
    				}
    			}
    		} else if (touchMode == MODE_ZOOM) {
    			if (event.getPointerCount() == 2 && spacing(event) > 10f) {
    				currentDistance = spacing(event);
    				float deltaDistance = currentDistance - startDistance;
    				// Changes of 5 pixels or less are ignored. startDistance moves forward after
    				// each step, so every further step needs a further change.
    				if (deltaDistance!=0 && Math.abs(deltaDistance) > 5) {
    					if (deltaDistance > 0) {
    						// Spreading the fingers grows the frame (MODE_SHRINK in scaleFrame
    						// moves edges outward) while width is at most three image widths.
    						// Pinching shrinks it while width is at least the smaller of the image
    						// width and the bound width.
    						if(width <= imageWidth * 3) {
    							scaleFrame(edgeRatio, MODE_SHRINK);
    						}
    					} else {
    						if( width >= (imageWidth > boundWidth ? boundWidth : imageWidth) ) {
    							scaleFrame(edgeRatio, MODE_ENLARGE);
    						}
    					}
    					startDistance = currentDistance;
    				}
    			}
    			
    		}
    		break;
    		
    	}
    	return handled;
    }
    
    /**
     * Grows or shrinks the frame by factor times its size, taking focusRatio of that change at the
     * left and top sides and the rest at the right and bottom. It needs focusRatio, which is set
     * only by a second finger.
     */
    private void scaleFrame(float factor,int mode){
    	int left =0,top=0,right=0,bottom=0;
    	if(mode==MODE_SHRINK){
    		left = getLeft() - (int)(focusRatio[0]*getWidth());
        	top = getTop() - (int)(focusRatio[1]*getHeight());
        	right = getRight() + (int)((factor - focusRatio[0])*getWidth());
        	bottom = getBottom() + (int)((factor - focusRatio[1])*getHeight());
        	
    	}else if(mode==MODE_ENLARGE){
    		left = getLeft() + (int)(focusRatio[0]*getWidth());
        	top = getTop() + (int)(focusRatio[1]*getHeight());
        	right = getRight() - (int)((factor - focusRatio[0])*getWidth());
        	bottom = getBottom() - (int)((factor - focusRatio[1])*getHeight());
    	}
    	
    	setFrame(left, top, right, bottom);
    }
    
    private void layoutFrame(int left,int top,int right,int bottom) {
		layout(left,top,right,bottom);
	}
    
}
