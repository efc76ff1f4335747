/*
 * Shows either one image or a swipeable pager of images, loading each through the shared
 * ImageCache. In single mode ("singel_img" true) it loads the "imageurl" extra into the photo_item
 * layout, using a ProgressBitmapCallback that holds direct view references. Otherwise it pages
 * over the "ImaList" URLs, starting at the "position" extra. Each page is tagged with strings
 * built from its URL, and a TagBitmapCallback finds the page again by those tags when its image
 * arrives later. In both modes a bitmap returned at once is shown directly; a null result shows
 * the progress bar until the callback fires.
 */
package com.galrazo.cn.imagebrowse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewImageBbrowse extends Activity {
	private static final String CACHE_PATH="/ICR/RadioStation/ImageCacheData/";
	private DisplayImageOptions displayOptions;
	private ArrayList<String> imageUrls;
	private int position;
	NewViewPager viewPager;
	private ImageView[] imageViews;
	private ImageLoader imageLoader;
	private int screenWidth;
	private View currentView;

	private ImageCache bitmapLoader;

    private int memoryCacheSize = 1 * 1024 * 1024;
    private int maxConcurrentLoads = 6;
    private int loadCount = 0;

    private long timeoutMillis = 901177344L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent newIntent = getIntent();
		Bundle bundle = newIntent.getBundleExtra("bundle");
		int mPosition;

		// Obtained before either branch because both load paths go through it.
		bitmapLoader = ImageCache.getInstance();
		//单张
		boolean isSingel=bundle.getBoolean("singel_img");
		if(isSingel){
			String url=bundle.getString("imageurl");
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.load_failed).cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader = ImageLoader.getInstance();
			setContentView(R.layout.photo_item);
			PhotoView singelView=(PhotoView)findViewById(R.id.photo_view);
			ProgressBar singelBar=(ProgressBar)findViewById(R.id.photo_progress);
			// The position field is still 0 here, because single mode never sets it.
			Bitmap bitmap = loadBitmapInto(1, true, url,position, singelView, singelBar);
			if (bitmap != null)
	        	singelView.setImageBitmap(bitmap);
	        else {
	        	// Stays visible until ProgressBitmapCallback receives a non-null bitmap; a failed
	        	// load leaves it showing.
	        	singelBar.setVisibility(View.VISIBLE);
	        }
		}else{
			setContentView(R.layout.image_pager);
			// The "ImaList" extra must be non-null, because its size sets both the imageViews
			// array length and the adapter's page count.
			imageUrls = bundle.getStringArrayList("ImaList");
			// Read from the intent's own extras, not from the bundle; defaults to the first page.
			mPosition = newIntent.getIntExtra("position", 0);
			position = mPosition;
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.load_failed).cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader = ImageLoader.getInstance();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			imageViews = new ImageView[imageUrls.size()];
			viewPager = (NewViewPager) findViewById(R.id.view_pager);
			viewPager.setAdapter(new ImagePagerAdapter());
			viewPager.setCurrentItem(mPosition);
		}
	}
	    /**
	     * Loads through ImageCache with a tag-based callback. One OutOfMemoryError triggers a
	     * garbage collection and a single retry with the same callback; a second one propagates to
	     * the caller.
	     */
	    private Bitmap loadBitmap(int cache, boolean display, String url, int imageIndex, String viewtag, String bartag) {
	        TagBitmapCallback callback = null;
	        Bitmap bitmap = null;
	        try {
	            callback = new TagBitmapCallback(NewImageBbrowse.this, viewtag, bartag);
	            bitmap = bitmapLoader.loadBitmap(0, cache, 0, display, url, callback);
	        } catch (OutOfMemoryError e) {
	            System.gc();
	            bitmap = bitmapLoader.loadBitmap(0, cache, 0, display, url, callback);
	            System.gc();
	        }
	        return bitmap;
	    }
	    //带进度条加载
	    private Bitmap loadBitmapInto(int cache, boolean display, String url, int imageIndex, PhotoView imageView, ProgressBar view) {
	        ProgressBitmapCallback callback = null;
	        Bitmap bitmap = null;
	        try {
	        	callback = new ProgressBitmapCallback(NewImageBbrowse.this, view, imageView);
	            bitmap = bitmapLoader.loadBitmap(0, cache, 0, display, url, callback);
	        } catch (OutOfMemoryError e) {
	            System.gc();
	            bitmap = bitmapLoader.loadBitmap(0, cache, 0, display, url, callback);
	            System.gc();
	        }
	        return bitmap;
	    }
	/**
	 * 图片分页适配器
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater; // 将Layout以View形态读取

		ImagePagerAdapter() {
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the page view that instantiateItem returned as the page key.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			FrameLayout content = (FrameLayout) inflater.inflate(
					R.layout.photo_item, null);
			PhotoView photoImage = (PhotoView)content.findViewById(R.id.photo_view);
			ProgressBar progressBar = (ProgressBar) content
					.findViewById(R.id.photo_progress);
			// The tags let TagBitmapCallback find this page after the load finishes. Pages with
			// equal URLs share tags, and findViewWithTag returns only the first match.
			String test = "Newiamge" + imageUrls.get(position);
			String string2 = "spaner" + imageUrls.get(position);
			photoImage.setTag(test);
			progressBar.setTag(string2);
			// 加载图片
			Bitmap bitmap = loadBitmap(1, true, imageUrls.get(position),
					position, test, string2);

	        // A cache hit shows immediately. Otherwise the image view is hidden and the spinner
	        // shown until TagBitmapCallback makes the image visible again.
	        if (bitmap != null)
	        	photoImage.setImageBitmap(bitmap);
	        else {
	        	photoImage.setVisibility(View.GONE);
	        	progressBar.setVisibility(View.VISIBLE);
	        }
			((ViewPager) view).addView(content, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// The page view itself is the key object, which isViewFromObject checks by identity.
			return content;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	 private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
	        @Override
			public void onMatrixChanged(RectF rect) {
	        }
	    }

	    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	        @Override
			public void onPhotoTap(View view, float x, float y) {
	        }
	    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
