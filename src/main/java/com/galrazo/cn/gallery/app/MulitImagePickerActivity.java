/*
 * Multi-image picker screen that pairs an album grid with a strip of chosen thumbnails and a
 * confirm button that shows the count. Startup runs initData, initViews and bindListeners in that
 * order, because the grid adapter needs the selection list and content resolver, and the listeners
 * need the views. The listener classes get this activity and call back into it, for example
 * removeMedia, which keeps strip views, viewMap and selectedMedia consistent. collectFiles turns
 * up to nine selected entries into files. Results from the camera (request 0) or video (request 2)
 * are returned to the caller and the screen closes.
 */
package com.galrazo.cn.gallery.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.R;
import com.galrazo.cn.commons.ActivityHelper;
import com.galrazo.cn.commons.ImageLoader2;
import com.galrazo.cn.gallery.adapter.MediaGridAdapter;
import com.galrazo.cn.gallery.data.AlbumEntry;
import com.galrazo.cn.gallery.data.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MulitImagePickerActivity extends Activity {

	GridView gridView;
	MediaGridAdapter adapter;
	/**
	 * Shared with the grid adapter as the same object, and sent back as "dataList" after a camera
	 * capture.
	 */
	ArrayList<MediaEntity> selectedMedia;
	/**
	 * Grid data; refilled in place by resetFolder so the adapter keeps the list object it was
	 * given.
	 */
	ArrayList<MediaEntity> displayList = new ArrayList<MediaEntity>();
	/**
	 * Path to strip thumbnail, the lookup removeMedia relies on.
	 */
	HashMap<String, ImageView> viewMap = new HashMap<String, ImageView>();
	/**
	 * Mode 0 means selecting with the bottom bar shown; mode 2 maps to album type 3 and every
	 * other mode to type 1.
	 */
	int showType = 0;
	ActivityHelper activityHelper;
	ContentResolver contentResolver;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	ImageLoader2 bitmapLoader;
	/**
	 * Created in onCreate before initData; collectFiles appends to it.
	 */
	private ArrayList<File> selectedFiles;

	private ImageButton cameraButton;
	private ImageButton albumButton;
	private ImageButton videoButton;
	private RelativeLayout bottomBar;
	Button confirmButton;
	LinearLayout imageContainer;
	HorizontalScrollView scrollView;
	AlbumEntry imageFolder;
	/**
	 * Album name used when no album comes with the intent, and the folder for cameraDir.
	 */
	private String folderNameDefault = "Camera";
	String cameraDir;
	/**
	 * Assigned outside this class; its absolute path becomes a new MediaEntity on a request-0
	 * result.
	 */
	File cameraFile;

	private int maxCount = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_picker);
		selectedFiles = new ArrayList<File>();
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the album from the new intent or falls back to the default, then empties and
		// refreshes the grid before reloading.
		imageFolder = (AlbumEntry) intent.getSerializableExtra("imgFolder");
		if (imageFolder == null) {
			int type = showType == 2 ? 3 : 1;
			imageFolder = new AlbumEntry(type, folderNameDefault, ActivityHelper.defaultAlbumKey);
		}
		resetFolder();
		adapter.notifyDataSetChanged();
		loadMedia();
		super.onNewIntent(intent);
	}

	private void initViews() {
		cameraButton = (ImageButton) findViewById(R.id.camera_button);
		albumButton = (ImageButton) findViewById(R.id.album_button);
		videoButton = (ImageButton) findViewById(R.id.video_button);
		gridView = (GridView) findViewById(R.id.media_grid);
		adapter = new MediaGridAdapter(this, gridView, showType, displayList, this.selectedMedia, contentResolver);
		gridView.setAdapter(adapter);

		// Loading starts immediately after the adapter is set on the grid.
		loadMedia();

		imageContainer = (LinearLayout) findViewById(R.id.thumbnail_container);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		scrollView = (HorizontalScrollView) findViewById(R.id.thumbnail_scroll);

		// The strip is filled only in mode 0; other modes hide the bottom bar and show the album
		// button.
		if (showType == 0) {
			cameraButton.setVisibility(View.VISIBLE);
			albumButton.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			loadThumbnails();
		} else {
			cameraButton.setVisibility(View.GONE);
			albumButton.setVisibility(View.VISIBLE);
			cameraButton.setBackgroundResource(R.drawable.camera_button_background);
			bottomBar.setVisibility(View.GONE);

		}
	}

	private void initData() {
		contentResolver = getContentResolver();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing "showType" reads as 0; "dataList" is taken only in that mode.
				showType = bundle.getInt("showType");
				if (showType == 0) {
					selectedMedia = bundle.getParcelableArrayList("dataList");
				}
			}
			imageFolder = (AlbumEntry) intent.getSerializableExtra("imgFolder");
		}
		// Guarantees a non-null selection for the adapter and for removeMedia.
		if (selectedMedia == null) {
			selectedMedia = new ArrayList<MediaEntity>();
		}
		if (imageFolder == null) {
			int type = showType == 2 ? 3 : 1;
			imageFolder = new AlbumEntry(type, folderNameDefault, ActivityHelper.defaultAlbumKey);
			// cameraDir is set only when the default album is chosen.
			cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/" + folderNameDefault;
			resetFolder();
		}
		imageLoader = ImageLoader.getInstance();
		int resId = R.drawable.thumbnail_placeholder;
		// Placeholder for empty or failed URIs, memory-only caching and RGB_565 decoding.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(resId).showImageOnFail(resId).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(false).build();
		bitmapLoader = new ImageLoader2(maxCount);
	}

	private void resetFolder() {
		if (displayList != null) {
			if (!displayList.isEmpty()) {
				displayList.clear();
			}
		} else {
			displayList = new ArrayList<MediaEntity>();
		}
		MediaEntity entity = new MediaEntity();
		// After a reset the grid list holds one blank entry and nothing else.
		displayList.add(entity);
	}

	/**
	 * Updates its one strip view from the "bitmap" bundle entry, falling back to the placeholder
	 * when the bitmap is null.
	 */
	class ThumbnailHandler extends Handler {
		private ImageView imageView;

		ThumbnailHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			if (imageView != null) {
				Bundle data = msg.getData();
				Bitmap bitmap = data.getParcelable("bitmap");
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.thumbnail_placeholder);
				}
			}
		}
	}

	private void loadThumbnails() {
		int size = 0;
		if (selectedMedia != null) {
			size = selectedMedia.size();
		} else {
			return;
		}

		for (int i = 0; i < size; i++) {
			MediaEntity entity = selectedMedia.get(i);
			// Inflated with attachToRoot false and added explicitly, so the view is placed once.
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.selected_thumbnail, imageContainer, false);
			imageContainer.addView(imageView);
			viewMap.put(entity.path, imageView);
			if (entity.id != null) {
				// An entry with a MediaStore id uses bitmapLoader, which can return the thumbnail
				// now or send it later through the handler; an entry without an id is shown from
				// its file path by ImageLoader.
				Bitmap thumbnail = bitmapLoader.loadThumbnail(contentResolver, Long.parseLong(entity.id), MediaStore.Images.Thumbnails.MINI_KIND, null, showType, new ThumbnailHandler(imageView));
				if (thumbnail != null) {
					imageView.setImageBitmap(thumbnail);
				} else {
					imageView.setImageResource(R.drawable.thumbnail_placeholder);
				}
			} else {
				imageLoader.displayImage("file://" + entity.path, imageView, displayOptions);
			}
			imageView.setOnClickListener(new MulitImageRemoveListener(this, entity));
		}
		// For example, five preselected entries make the label "确认\n5/9".
		confirmButton.setText("确认\n" + size + "/9");
	}

	private void bindListeners() {
		adapter.setListener(new MulitImageSelectListener(this));
		cameraButton.setOnClickListener(new MulitImageAlbumButtonListener(this));
		albumButton.setOnClickListener(new MulitImageAlbumListener(this));
		videoButton.setOnClickListener(new MulitImageCloseListener(this));
		confirmButton.setOnClickListener(new MulitImageConfirmListener(this));
	}

	final boolean removeMedia(String file) {
		// Only paths with a strip view are removed; for example, three selected drop to "/9" with
		// two, and true is returned.
		if (viewMap.containsKey(file)) {
			imageContainer.removeView(viewMap.get(file));
			viewMap.remove(file);
			removeFromList(selectedMedia, file);
			confirmButton.setText("确认\n" + selectedMedia.size() + "/9");
			return true;
		}
		return false;
	}

	private void removeFromList(ArrayList<MediaEntity> list, String file) {
		for (int i = 0; i < list.size(); i++) {
			// Stops at the first matching path, so any duplicates stay in the list.
			if (list.get(i).path.equals(file)) {
				list.remove(i);
				break;
			}
		}
	}

	private void loadMedia() {
		MulitImageLoadTask task = new MulitImageLoadTask(this);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Intent intent = new Intent();
				// The captured file is appended to the selection and the full list is returned
				// under "dataList".
				if (cameraFile != null) {
					if (selectedMedia == null) {
						selectedMedia = new ArrayList<MediaEntity>();
					}
					selectedMedia.add(new MediaEntity(cameraFile.getAbsolutePath()));
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("dataList", selectedMedia);
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else if (requestCode == 2) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// For request 2 the "video" parcelable is passed through to the caller.
				bundle.putParcelable("video", data.getParcelableExtra("video"));
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				this.finish();

			}
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the adapter happens after the framework teardown.
		adapter.detach();
	}

	/**
	 * Collects the files of at most nine selected media entries.
	 */
	private void collectFiles() {
		// Adds to whatever selectedFiles already holds; with 12 selected entries, indices 0 to 8
		// are added and the loop breaks at 9.
		int size = selectedMedia.size();
		for (int i = 0; i < size; i++) {
			if (i < 9) {
				selectedFiles.add(new File(selectedMedia.get(i).path));
			} else {
				break;
			}
		}

	}

}
