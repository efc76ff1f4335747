/*
 * Stand-in for PhotoView's PhotoView (not served by any registry): an ImageView with a
 * PhotoViewAttacher of its own, as the picture pages of NewImageBbrowse declare it in layouts.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike PhotoView, this stub exposes none of its attacher.
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}
}
