/*
 * Stand-in for PhotoView's PhotoViewAttacher (not served by any registry): a small zoom helper on
 * an ImageView. It sets the view's scale type, and zoomTo scales the image by a matrix about a
 * focal point.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.widget.ImageView;

public class PhotoViewAttacher {

	private final ImageView imageView;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	public void zoomTo(float scale, float focalX, float focalY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale, focalX, focalY);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
	}
}
