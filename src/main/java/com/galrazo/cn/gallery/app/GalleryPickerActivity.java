/*
 * Media picker screen that shows an album of media in a grid and keeps a strip of selected
 * thumbnails with a count on the confirm button. initData reads showType, the already-selected
 * list and an album from the intent, falling back to a default album. initViews then builds the
 * grid adapter over displayList and selectedMedia and starts the async load, and bindListeners
 * wires the listener classes, which get this activity. removeMedia keeps the strip, viewMap and
 * selectedMedia in step. A camera result (request 0) returns the selection with the new photo, and
 * request 2 forwards a "video" result.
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

public class GalleryPickerActivity extends Activity {

	GridView gridView;
	MediaGridAdapter adapter;
	/**
	 * This same list object is handed to the grid adapter and is returned as "dataList" on a
	 * camera result.
	 */
	ArrayList<MediaEntity> selectedMedia;
	/**
	 * Backing list of the grid; resetFolder clears it in place rather than replacing it, so the
	 * object passed to the adapter is the one that gets refilled.
	 */
	ArrayList<MediaEntity> displayList = new ArrayList<MediaEntity>();
	/**
	 * Maps a selected file path to its thumbnail in the strip; removeMedia uses it to find the
	 * view to remove.
	 */
	HashMap<String, ImageView> viewMap = new HashMap<String, ImageView>();
	/**
	 * 0 shows the camera button and the selection bar; 2 picks album type 3 and any other value
	 * picks type 1.
	 */
	int showType = 0;
	ActivityHelper helper;
	ContentResolver contentResolver;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	ImageLoader2 bitmapLoader;

	private ImageButton cameraButton;
	private ImageButton albumButton;
	private ImageButton videoButton;
	private RelativeLayout bottomBar;
	Button confirmButton;
	LinearLayout imageContainer;
	HorizontalScrollView scrollView;
	AlbumEntry imageFolder;
	/**
	 * Default album name, used when the intent names no album and to build cameraDir.
	 */
	private String folderName = "Camera";
	String cameraDir;
	/**
	 * Set outside this class; on a request-0 result its path is added to the selection.
	 */
	File cameraFile;

	private int maxCount = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_picker);
		// initData must run first because the adapter built in initViews needs selectedMedia and
		// contentResolver, and the listeners need the views.
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent can switch the album; without one the default album of the current type is
		// used, and the grid is cleared, redrawn and reloaded.
		imageFolder = (AlbumEntry) intent.getSerializableExtra("imgFolder");
		if (imageFolder == null) {
			int type = showType == 2 ? 3 : 1;
			imageFolder = new AlbumEntry(type, folderName, ActivityHelper.defaultAlbumKey);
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

		// The load starts as soon as the adapter is attached, before the strip and bar views are
		// looked up.
		loadMedia();

		imageContainer = (LinearLayout) findViewById(R.id.thumbnail_container);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		scrollView = (HorizontalScrollView) findViewById(R.id.thumbnail_scroll);

		// Only type 0 shows the selection bar and fills the strip from the preselected list; other
		// types hide it and show the album button instead.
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
				// Bundle.getInt returns 0 when "showType" is absent, so the default is the
				// selection mode; the preselected list is read only in that mode.
				showType = bundle.getInt("showType");
				if (showType == 0) {
					selectedMedia = bundle.getParcelableArrayList("dataList");
				}
			}
			imageFolder = (AlbumEntry) intent.getSerializableExtra("imgFolder");
		}
		// Any mode without a passed list starts with an empty selection, so later code never sees
		// null.
		if (selectedMedia == null) {
			selectedMedia = new ArrayList<MediaEntity>();
		}
		if (imageFolder == null) {
			int type = showType == 2 ? 3 : 1;
			imageFolder = new AlbumEntry(type, folderName, ActivityHelper.defaultAlbumKey);
			// cameraDir is set only on this default-album path.
			cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/" + folderName;
			resetFolder();
		}
		imageLoader = ImageLoader.getInstance();
		int resId = R.drawable.thumbnail_placeholder;
		// The placeholder is used for empty URIs and failed loads, and images are cached in memory
		// only, decoded as RGB_565.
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
		// The list always ends up holding exactly one blank MediaEntity as its first entry.
		displayList.add(entity);
	}

	/**
	 * Each instance is bound to one strip view and shows the bitmap from the message's "bitmap"
	 * key, or the placeholder when it is missing.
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
			// The view is inflated without attaching (false) and then added by hand, so it is
			// added to the strip exactly once.
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.selected_thumbnail, imageContainer, false);
			imageContainer.addView(imageView);
			viewMap.put(entity.path, imageView);
			if (entity.id != null) {
				// Entries with a MediaStore id go through bitmapLoader, which may return a bitmap
				// now or deliver it later through the handler; entries without an id are loaded
				// from their file path through ImageLoader.
				Bitmap thumbnail = bitmapLoader.loadThumbnail(contentResolver, Long.parseLong(entity.id), MediaStore.Images.Thumbnails.MINI_KIND, null, showType, new ThumbnailHandler(imageView));
				if (thumbnail != null) {
					imageView.setImageBitmap(thumbnail);
				} else {
					imageView.setImageResource(R.drawable.thumbnail_placeholder);
				}
			} else {
				imageLoader.displayImage("file://" + entity.path, imageView, displayOptions);
			}
			imageView.setOnClickListener(new GalleryPickerItemClickListener(this, entity));
		}
		// Shows the count over nine, for example "确认\n3/9" for three preselected items.
		confirmButton.setText("确认\n" + size + "/9");
	}

	private void bindListeners() {
		adapter.setListener(new GalleryPickerSelectionListener(this));
		cameraButton.setOnClickListener(new GalleryPickerAlbumButtonListener(this));
		albumButton.setOnClickListener(new GalleryPickerAlbumListener(this));
		videoButton.setOnClickListener(new GalleryPickerCloseListener(this));
		confirmButton.setOnClickListener(new GalleryPickerConfirmListener(this));
	}

	final boolean removeMedia(String file) {
		// Returns false and changes nothing when the path has no strip view; otherwise it removes
		// the view, its map entry and the matching list entry, and updates the count, for example
		// from 4/9 to 3/9.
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
			// Only the first entry with this path is removed; the break also stops the loop before
			// the shifted indices matter.
			if (list.get(i).path.equals(file)) {
				list.remove(i);
				break;
			}
		}
	}

	private void loadMedia() {
		GalleryPickerLoadTask task = new GalleryPickerLoadTask(this);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Intent intent = new Intent();
				// The new photo is appended to the current selection and the whole list goes back
				// to the caller as "dataList".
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
				// A request-2 result forwards the "video" parcelable unchanged.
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
		// The adapter is detached after the activity's own teardown.
		adapter.detach();
	}

}
