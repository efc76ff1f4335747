/*
 * Loads one page of topic or column entries for the current program on a background thread and
 * shows them as a list, each row with a name and an icon. onCreate either sends the user back to
 * the splash screen or builds the screen. initViews then shows a blocking progress dialog, creates
 * the handler and starts TopicLoadThread, which posts the GalleryList result to TopicHandler. On
 * the main thread, the handler stores the result in galleries, decides whether a load-more footer
 * is needed and rebuilds TopicAdapter, which reads galleries directly. Icons come from the shared
 * ImageCache and fall back to a default drawable.
 */
package com.galrazo.cn.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.model.Gallery;
import com.galrazo.cn.model.GalleryList;

public class GetTopiList extends Activity {

	/**
	 * Read from the "topicgrade" extra with default 1. Value 1 selects the topic title and any
	 * other value the column title; it is also sent with each list request.
	 */
	int topicGrade;
	private TextView titleText;
	private LinearLayout backButton;
	public GalleryList cachedGalleries;
	public GalleryList galleryResult;

	/**
	 * Item count the handler compares against each new result: when the sizes are equal the list
	 * is treated as complete, and the list is scrolled to this index afterwards.
	 */
	public int expectedCount;
	private int offset = 0;
	public int pageSize = 15;
	ListView listView;
	public GalleryList galleries;
	public TopicAdapter topicAdapter;
	private ImageCache imageLoader;

	ProgressDialog progressDialog;
	ProgressBar footerProgress;
	private Object footerView;
	TopicHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without the app-wide station data the screen cannot work, so it restarts at the splash
		// screen with CLEAR_TOP and finishes itself instead of building views.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		} else {

			// Must run before setContentView, because Android rejects window features requested
			// after the content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.topic_list);

			backButton = (LinearLayout) findViewById(R.id.topic_list_back);
			titleText = (TextView) findViewById(R.id.topic_list_title);
			topicGrade = getIntent().getIntExtra("topicgrade", 1);

			if (topicGrade == 1) {
				titleText.setText("话题列表");
			} else {
				titleText.setText("栏目列表");
			}
			backButton.setOnClickListener(new GetTopiListCloseListener(this));
			initViews();
		}
	}

	public void initViews() {

		listView = (ListView) findViewById(R.id.topic_list_view);

		imageLoader = ImageCache.getInstance();
		// Indeterminate and not cancelable, so while loading the only way out is through the
		// attached key listener.
		progressDialog = ProgressDialog.show(GetTopiList.this, "", "正在加载",
				true, false);
		progressDialog.setOnKeyListener(new GetTopiListKeyListener(this));
		// Created here on the main thread before the loader starts, so the handler is bound to the
		// main looper and is already non-null when the thread posts its message.
		handler = new TopicHandler();

		TopicLoadThread thread = new TopicLoadThread();
		thread.start();

		listView.setOnItemClickListener(new GetTopiListItemClickListener(this));
	}

	/**
	 * Returns whatever ImageCache.loadBitmap gives back, and the caller shows a default icon on
	 * null. The tag is both stored on the row's ImageView and given to the callback, and the
	 * OutOfMemoryError retry reuses that same callback.
	 */
	private Bitmap loadBitmap(int type, boolean isCallBack, String url,
			int position, String tag) {
		GetTopiListImageCallback callback = null;
		Bitmap bitmap = null;
		try {
			callback = new GetTopiListImageCallback(this, tag);
			bitmap = imageLoader.loadBitmap(0, type, 0, isCallBack, url,
					callback);
		} catch (OutOfMemoryError e) {
			// retry once after asking the VM to free memory
			System.gc();
			bitmap = imageLoader.loadBitmap(0, type, 0, isCallBack, url,
					callback);
		}
		return bitmap;
	}

	class TopicLoadThread extends Thread {
		@Override
		public void run() {

			HttpTask task = new HttpTask();
			// Every number is sent as a string: the program code, the grade, the page size of 15
			// and the current offset. The result may be null, and it is still posted so the
			// handler always runs and dismisses the dialog.
			galleryResult = (GalleryList) task
					.getTopicList(MyApp.currentProgram.getCode()
							+ "", topicGrade + "", pageSize + "", offset + "");
			Message msg = handler.obtainMessage();
			msg.obj = galleryResult;
			handler.sendMessage(msg);

		}
	}

	@SuppressLint("HandlerLeak")
	class TopicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			galleries = (GalleryList) msg.obj;
			if (galleries != null && galleries.getGalleries() != null) {
				// For example, with expectedCount 15 and exactly 15 galleries returned, the list
				// is taken as exhausted: the footer is added only if more than 10 rows exist, its
				// spinner is hidden and a no-more-data toast appears. Any other size adds the
				// footer.
				if (galleries.getGalleries().size() == expectedCount) {
					if (galleries.getGalleries().size() > 10) {
						addFooterView();
					}
					if (footerProgress != null) {
						footerProgress.setVisibility(View.GONE);
					}
					Toast.makeText(GetTopiList.this,
							R.string.no_more_data, Toast.LENGTH_LONG).show();
				} else {
					addFooterView();
				}
			}
			// Runs for null results too, so a failed request still removes the blocking dialog and
			// leaves an empty list.
			progressDialog.dismiss();
			if (footerProgress != null) {
				if (footerProgress.getVisibility() != View.GONE) {
					footerProgress.setVisibility(View.GONE);
				}
			}
			// A fresh adapter is set on every message instead of notifying the old one.
			// setSelection then moves the list to row expectedCount.
			topicAdapter = new TopicAdapter(GetTopiList.this);
			listView.setAdapter(topicAdapter);
			listView.setSelection(expectedCount);

		}
	}

	private void addFooterView() {
		// The null check makes sure the footer is inflated and attached at most once, however many
		// results arrive.
		if (footerView == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.list_footer, null);
			footerView = v;

			LinearLayout footerLayout = (LinearLayout) v
					.findViewById(R.id.footer_layout);
			footerProgress = (ProgressBar) v
					.findViewById(R.id.footer_progress);
			footerLayout
					.setOnClickListener(new GetTopiListLoadMoreListener(this));
			// Only the inner footer_layout is attached to the list. The inflated root is kept in
			// footerView only as the already-added marker.
			listView.addFooterView(footerLayout);
		}
	}

	private class TopicAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public TopicAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			int size = 0;

			// Counts zero until a result with a list has arrived, so the list shows no rows before
			// loading ends.
			if (galleries != null && galleries.getGalleries() != null) {

				size = galleries.getGalleries().size();
			}

			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.topic_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows show the gallery name wrapped in '#', and the image URL is taken from the
			// gallery's description field.
			holder.title.setText("#" + ((Gallery) galleries.getGalleries().get(position)).getName() + "#");
			String url = ((Gallery) galleries.getGalleries().get(position)).getDescription();
			// The tag joins name and URL and is set on the ImageView before loading, so a recycled
			// row carries the tag of the gallery it now shows.
			String tag = "topic" + ((Gallery) galleries.getGalleries().get(position)).getName() + url;
			holder.image.setTag(tag);
			Bitmap bitmap = loadBitmap(1, true, url, position, tag);
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else {
				holder.image.setImageResource(R.drawable.default_topic_icon);
			}

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here avoids the window leak Android reports when an activity is destroyed
		// while a dialog is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Kept in each row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private ImageView image;
		private TextView title;
	}

}
