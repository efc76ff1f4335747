/*
 * Shows one image full-screen with pinch and button zoom. The image is either decoded from a file
 * name under CACHE_DIR or downloaded over HTTP. For a download, onCreate builds the
 * ProgressHandler, and a DownloadThread then calls downloadFile. downloadFile writes the stream to
 * a cache file and posts codes 0 (start), 1 (progress), 2 (done) and 3 (failed) to the handler.
 * The handler reads the shared totalBytes and downloadedBytes counters to draw progress, and on
 * code 2 it decodes the cache file and calls showBitmap. The zoom button listeners read bitmap,
 * attacher and tapX/tapY from this activity.
 */
package com.galrazo.cn.imagebrowse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.galrazo.radio.R;
import com.galrazo.cn.weibo.ImageCacheUtil;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 单张图片预览
 */

public class ImageBrowse extends Activity {

	public static final int NO_INDEX = -1;
	/**
	 * Directory for local mode: when isLocal is set, the imageurl extra is treated as a file name
	 * inside this directory, not as a URL.
	 */
	public static final String CACHE_DIR = Environment
			.getExternalStorageDirectory().toString()
			+ "/ICR/RadioStation/" + "ImageCacheData/" + "NormalPic/";

	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_DONE = 2;
	private static final int STATE_FAILED = 3;

	private LinearLayout container;
	private ImageView photoImage;
	ImageView loadingImage;
	PhotoViewAttacher attacher;
	ProgressBar progressBar;
	TextView progressText;

	/**
	 * Set once an image is decoded; the zoom listeners do nothing while it is null, and onDestroy
	 * recycles it.
	 */
	Bitmap bitmap;

	private boolean isLocal;

	/**
	 * Zoom focus point; the zoom listeners replace it with the window centre whenever either
	 * coordinate is 0.
	 */
	float tapX;
	float tapY;

	private String imageUrl = "";
	/**
	 * Written by the download thread and read by ProgressHandler on the UI thread. totalBytes
	 * holds the HTTP content length, which is -1 when the server sends none.
	 */
	int totalBytes = 0;
	int downloadedBytes = 0;

	private Handler handler = null;
	private int screenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_browse);

		// 获取控件
		initViews();
		// before the download thread starts: it reports through this handler
		handler = new ProgressHandler(this);
		Intent newIntent = getIntent();
		Bundle bundle = newIntent.getBundleExtra("bundle");
		// The intent must carry a "bundle" extra; without it getBoolean is called on null and
		// onCreate throws.
		isLocal = bundle.getBoolean("isLocal");
		imageUrl = bundle.getString("imageurl");
		//判断显示本地图片还是网络下载
		if (!isLocal) {
			// A null or empty URL starts nothing, so the loading spinner keeps running and no
			// image is shown.
			if (imageUrl != null && !imageUrl.equals("")) {
				startDownload(imageUrl);
			}
		} else {
			if (imageUrl != null && !imageUrl.equals("")) {
				File file = new File(CACHE_DIR);
				bitmap = BitmapFactory.decodeFile(new File(file, imageUrl)
						.getAbsolutePath());
				// showBitmap ignores a null bitmap, so a missing or undecodable file only hides
				// the spinner.
				showBitmap(bitmap);
				loadingImage.clearAnimation();
				loadingImage.setVisibility(View.GONE);
			}
		}
		container.setOnClickListener(new FinishClickListener(this));
		// 图片缩放按钮
		ZoomControls controls = (ZoomControls) findViewById(R.id.zoom_controls);

		controls.setOnZoomInClickListener(new ZoomInClickListener(this));
		controls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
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

	/**
	 * 图片显示
	 * 
	 * Activity
	 */
	public void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// 显示图片
			photoImage.setImageBitmap(bitmap);
			// Images wider than the screen are shrunk to fit; narrower ones are zoomed so their
			// width fills the screen. Example: a 1080-pixel screen and a 540x400 bitmap give scale
			// 2.0 with focus (1080, 800), the y value found by integer arithmetic as 1080*400/540.
			if (bitmap.getWidth() > screenWidth) {
				attacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			} else {
				attacher.setScaleType(ImageView.ScaleType.CENTER);
				attacher.zoomTo((float) screenWidth / (float) bitmap.getWidth(), screenWidth,
						(screenWidth * bitmap.getHeight()) / bitmap.getWidth());
			}
			attacher.setOnMatrixChangeListener(new MatrixChangeListener());
	        attacher.setOnPhotoTapListener(new PhotoTapListener());
		}
	}

	/**
	 * viiew初始化
	 * 
	 * Activity
	 */
	public void initViews() {
		container = (LinearLayout) findViewById(R.id.container);
		photoImage = (ImageView) findViewById(R.id.photo_image);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);
		// The attacher must exist before showBitmap or the zoom listeners run, since they all use
		// it without null checks.
		attacher = new PhotoViewAttacher(photoImage);

		Animation rotateAnimation = AnimationUtils.loadAnimation(ImageBrowse.this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		if (rotateAnimation != null) {
			loadingImage.startAnimation(rotateAnimation);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, used by showBitmap to choose between fitting and enlarging.
		screenWidth = dm.widthPixels;
	}

	/**
	 * 开始下载
	 * 
	 * Activity
	 */
	public void startDownload(String imageUrl) {
		DownloadThread thread = new DownloadThread(this, imageUrl);
		thread.start();
	}

	/**
	 * 下载文件
	 * 
	 * Activity
	 */
	public void downloadFile(String url) {
		// Declared outside the try so the catch can delete the cache file after a failure.
		File file = null;
		try {
			URL mUrl = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) mUrl
					.openConnection();
			httpConnection.connect();
			InputStream is = httpConnection.getInputStream();
			// A length of 0 or -1 (unknown) skips the download and reports code 3, so the handler
			// never divides by a zero total when computing the percentage.
			totalBytes = httpConnection.getContentLength();

			if (totalBytes >= 1 && is != null) {
				file = new File(getLocalFilePath());
				// 判断文件是否已存在
				if (!file.exists()) {
					// Code 0 shows the progress bar with its max set to totalBytes. Each code 1,
					// sent after a chunk of up to 1024 bytes, updates the bar. Code 2 decodes and
					// displays the file.
					handler.sendEmptyMessage(0);
					FileOutputStream os = new FileOutputStream(
							getLocalFilePath());
					byte[] buffer = new byte[1024];
					int len = -1;
					while (true) {
						len = is.read(buffer);
						if (len == -1)
							break;
						os.write(buffer, 0, len);
						downloadedBytes += len;
						handler.sendEmptyMessage(1);
					}
					handler.sendEmptyMessage(2);
					os.close();
				} else {
					FileInputStream fs = new FileInputStream(getLocalFilePath());
					// available() on a freshly opened file stream is taken as the file size. If it
					// matches the content length, the earlier download counts as complete and the
					// network stream is never read.
					int available = fs.available();
					// 总长度相同，认为文件已经下载完成
					if (totalBytes == available) {
						handler.sendEmptyMessage(2);
					} else if (totalBytes != available) {
						// 长度不相同，重新下载
						handler.sendEmptyMessage(0);
						FileOutputStream os = new FileOutputStream(
								getLocalFilePath());
						byte[] buffer = new byte[1024];
						int len = -1;
						while (true) {
							len = is.read(buffer);
							if (len == -1)
								break;
							os.write(buffer, 0, len);
							downloadedBytes += len;
							handler.sendEmptyMessage(1);
						}
						handler.sendEmptyMessage(2);
						os.close();
					}
				}
				is.close();
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception ex) {
			// Any exception, such as a failed connection or write, deletes whatever file exists at
			// the cache path and reports code 3.
			if (file != null && file.exists())
				file.delete();
			handler.sendEmptyMessage(3);
			ex.printStackTrace();
		}
	}

	final String getLocalFilePath() throws IOException {
		// The file name is the part of the imageUrl field after the last '/', so two URLs ending
		// in the same name share one file; with no '/' the whole string is used.
		return ImageCacheUtil.getImageCacheDir(this)
				+ File.separator
				+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	}

	// 结束程序,程序退出
	@Override
	protected void onDestroy() {
		if (attacher != null)
			attacher.cleanup();
		if (bitmap != null)
			bitmap.recycle();
		System.exit(0);
		super.onDestroy();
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
