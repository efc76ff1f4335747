/*
 * Stand-in for PhotoView's PhotoViewAttacher (not served by any registry): a small zoom helper on
 * an ImageView, written from its callers here (ImageBrowse, NewImageBbrowse). It sets the view's
 * scale type; zoomTo scales the image by a matrix about a focal point, scale 1 being the image as
 * that scale type shows it (CENTER as it is, CENTER_INSIDE shrunk to fit, others fitted), keeps it in the view as
 * PhotoView does (a side smaller than the view centred, a larger one with no gap at the view's
 * edges; again when the view is laid out) and reports the new bounds to the matrix listener; a tap
 * on the view goes to the tap listener with its place as fractions of the view; the zoom steps are
 * 1 (min), 2 (mid) and 3 (max).
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/** Told of the displayed bounds of the image after each change of zoom. */
	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	/** Told of a tap on the picture, x and y as fractions of the view's width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	private float scale = MIN_SCALE;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private OnMatrixChangedListener matrixListener;
	private OnPhotoTapListener tapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
	}

	/**
	 * PhotoView rejects MATRIX here; this stub takes any scale type.
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
		this.scaleType = scaleType;
		scale = MIN_SCALE;
	}

	/**
	 * Jumps at once, where PhotoView animates the zoom.
	 */
	public void zoomTo(float scale, float focalX, float focalY) {
		Matrix matrix = baseMatrix();
		matrix.postScale(scale, scale, focalX, focalY);
		keepInView(matrix);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		this.scale = scale;
		if (matrixListener != null) {
			RectF rect = new RectF();
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				matrix.mapRect(rect);
			}
			matrixListener.onMatrixChanged(rect);
		}
	}

	/** The image centred in the view at the size its scale type gives it: the matrix of scale 1. */
	private Matrix baseMatrix() {
		Matrix matrix = new Matrix();
		Drawable drawable = imageView.getDrawable();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return matrix;
		}
		float fit = Math.min((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
		float base = scaleType == ImageView.ScaleType.CENTER ? 1
				: scaleType == ImageView.ScaleType.CENTER_INSIDE ? Math.min(1, fit) : fit;
		matrix.postScale(base, base);
		matrix.postTranslate((width - drawable.getIntrinsicWidth() * base) / 2, (height - drawable.getIntrinsicHeight() * base) / 2);
		return matrix;
	}

	private void keepInView(Matrix matrix) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(shift(rect.left, rect.right, imageView.getWidth()), shift(rect.top, rect.bottom, imageView.getHeight()));
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (imageView != null && imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
			Matrix matrix = new Matrix(imageView.getImageMatrix());
			keepInView(matrix);
			imageView.setImageMatrix(matrix);
		}
	}

	public float getScale() {
		return scale;
	}

	public float getMinScale() {
		return MIN_SCALE;
	}

	public float getMidScale() {
		return MID_SCALE;
	}

	public float getMaxScale() {
		return MAX_SCALE;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	/**
	 * Any finger lift counts as a tap, even after a drag, and pinch or drag never zoom. PhotoView
	 * gives fractions of the shown image, and only for taps inside it.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null && view.getWidth() > 0
				&& view.getHeight() > 0) {
			tapListener.onPhotoTap(view, event.getX() / view.getWidth(), event.getY() / view.getHeight());
		}
		return false;
	}

	/** Lets go of the view and the listeners. */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView.removeOnLayoutChangeListener(this);
		}
		imageView = null;
		matrixListener = null;
		tapListener = null;
	}
}
