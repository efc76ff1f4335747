/*
 * Shows the signed-in user's collected items for the current program. onCreate sends the user back
 * to the splash screen when shared app state is missing. Otherwise initViews shows a modal loading
 * dialog and starts LoadThread, which fetches the list over HTTP off the main thread and posts it
 * to DataHandler. The handler runs on the main thread: it stores the list in collections, marks
 * every row as collected in collectStates, dismisses the dialog and attaches CollectionAdapter.
 * The adapter reads both lists to draw each row and loads cover bitmaps through the shared
 * ImageCache.
 */
package com.galrazo.radio;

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
import android.widget.TextView;

import com.galrazo.cn.model.Gallery;
import com.galrazo.cn.model.GalleryList;
import com.galrazo.cn.weibo.HttpTask;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;

import java.util.ArrayList;

public class MyCollection extends Activity {
	private Handler loadHandler;
	GalleryList collections;
	private GalleryList fetchedCollections;
	ProgressDialog loadingDialog;
	private LinearLayout backButton;
	private ImageCache weiboManager;
	ListView listView;
	/**
	 * Per-row collected flag, kept parallel to collections by position. A value of 1 picks the
	 * collected icon and any other value picks the uncollected one. It is public and is read by
	 * getView for each row.
	 */
	public ArrayList<Integer> collectStates;
	LinearLayout emptyView;
	private int pageIndex =0;
	private CollectionAdapter adapter;

	public void onBackPressed() {
		super.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are shared app state that is filled elsewhere. When either is null the
		// request cannot be built, so the screen restarts from the splash screen and skips all
		// view setup.
		if (MyApp.userStations == null || MyApp.currentProgram == null) {
			Intent intent = new Intent(MyCollection.this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.myCollection);
			initViews();
		}
	}

	private void initViews() {
		emptyView = (LinearLayout) this.findViewById(R.id.emptyView);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(new CollectionBackListener(this));
		weiboManager = ImageCache.getInstance();
		// The dialog is indeterminate and cannot be cancelled, and it stays up until DataHandler
		// dismisses it. Key presses while it is shown go to CollectionKeyListener.
		loadingDialog = ProgressDialog.show(MyCollection.this, "", "正在加载",
				true, false);
		loadingDialog.setOnKeyListener(new CollectionKeyListener(this));
		// This list is created before the load thread starts, so the handler always has a list to
		// fill.
		collectStates = new ArrayList<Integer>();
		loadHandler = new DataHandler();
		// listView is looked up after the thread starts. This works because the handler's message
		// is only handled on the main thread, after initViews has returned.
		new LoadThread().start();
		listView = (ListView) findViewById(R.id.collectionList);
	}

	private class LoadThread extends Thread {
		public void run() {
			HttpTask httpTask = new HttpTask();
			// Runs off the main thread. The current program's code is sent as a string, and the
			// three "0" arguments are passed as given. A null result is still posted to the
			// handler.
			fetchedCollections = (GalleryList) httpTask.getUserTopicList("" + MyApp.currentProgram.getCode(), MyApp.userId, "0", "0", "0", MyApp.loginName);
			Message message = loadHandler.obtainMessage();
			message.obj = fetchedCollections;
			// Hands the result to the main thread, where DataHandler is free to touch the views.
			loadHandler.sendMessage(message);
		}
	}

	@SuppressLint("HandlerLeak")
	class DataHandler extends Handler {
		final MyCollection owner = MyCollection.this;
		public void handleMessage(Message msg) {
			collections = (GalleryList) msg.obj;
			// Adding at index i with i counting up from 0 simply appends. The result is one flag
			// of 1 per gallery, so three galleries give [1, 1, 1].
			if (collections != null)
				if (collections.getGalleries() != null)
					for (int i = 0; i < collections.getGalleries().size(); i++)
						collectStates.add(i, 1);
			loadingDialog.dismiss();
			adapter = new CollectionAdapter(MyCollection.this);
			listView.setAdapter(adapter);
			
			// The empty view is shown when the gallery list is empty or null. When collections
			// itself is null, visibility is left as the layout set it.
			if(collections != null)
				if(collections.getGalleries() != null)
					if(collections.getGalleries().size() == 0)
						emptyView.setVisibility(View.VISIBLE);
					else
						emptyView.setVisibility(View.GONE);
				else
					emptyView.setVisibility(View.VISIBLE);
			
			listView
					.setOnItemClickListener(new CollectionItemClickListener(this));
		}
	}

	class CollectionAdapter extends BaseAdapter {
		final MyCollection owner = MyCollection.this;
		private LayoutInflater inflater;

		public CollectionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns zero rows when the fetch produced nothing, so getView is never asked for a
		 * position in that case.
		 */
		public int getCount() {
			if (collections != null && collections.getGalleries() != null)
				return collections.getGalleries().size();
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A reused row carries its ViewHolder as a tag, so the child lookups happen only once
			// per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.collectionItem, null);
				viewHolder = new ViewHolder();
				viewHolder
						.setCoverView((ImageView) convertView
								.findViewById(R.id.collectionCover));
				viewHolder.setDescView((TextView) convertView
						.findViewById(R.id.collectionDesc));
				viewHolder.setTitleView((TextView) convertView
						.findViewById(R.id.collectionTitle));
				viewHolder.favIcon = (ImageView) convertView.findViewById(R.id.collectionFavIcon);
				viewHolder
						.setCountView((TextView) convertView.findViewById(R.id.collectionReadCount));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The Integer is unboxed and compared with 1.
			if (collectStates.get(i) == 1)
				viewHolder.favIcon.setImageResource(R.drawable.collectedIcon);
			else
				viewHolder.favIcon.setImageResource(R.drawable.uncollectedIcon);
			viewHolder.getTitleView().setText(collections.getGalleries().get(i).getName());
			viewHolder.getDescView().setText("描述：" + collections.getGalleries().get(i).getUrl());
			viewHolder.getCountView().setText("阅读数：" + collections.getGalleries().get(i).getSize());
			// The cover address is taken from the gallery's description. The url field fills the
			// description text, and size fills the read count.
			String coverUrl = collections.getGalleries().get(i).getDescription();
			// The flag joins a fixed prefix, the name and the cover address. It is set as the
			// cover view's tag and passed to the image callback, so a recycled row gets a new tag
			// for its new item.
			String flag = "Collention"	+ collections.getGalleries().get(i).getName() + coverUrl;
			viewHolder.getCoverView().setTag(flag);
			// A bitmap that is returned at once is shown right away; null falls back to the
			// default cover.
			Bitmap bitmap = loadBitmap(1, true, coverUrl, i, flag);
			if (bitmap != null)
				viewHolder.getCoverView().setImageBitmap(bitmap);
			else
				viewHolder.getCoverView().setImageResource(R.drawable.defaultCover);
			// The listener is rebound on every call because a recycled row now stands for a
			// different position.
			bindClickListener(viewHolder, i);
			return convertView;
		}

		private void bindClickListener(ViewHolder viewHolder,final int position) {
			viewHolder.favIcon.setOnClickListener(new FavoriteToggleListener(this, position, viewHolder));
		}
	}

	/**
	 * Passes type, isChecked and url through, with zeros in the other numeric slots. The id
	 * argument is not forwarded.
	 */
	private Bitmap loadBitmap(int type, boolean isChecked, String url, int id,
			String flag) {
		Bitmap bitmap = null;
		CollectionImageCallback callback = null;
		try {
			callback = new CollectionImageCallback(this, flag);
			bitmap = weiboManager.loadBitmap(0, type, 0, isChecked, url, callback);
		} catch (OutOfMemoryError e) {
			// retry once after asking for a garbage collection
			System.gc();
			// A second OutOfMemoryError here is not caught and propagates up to getView.
			bitmap = weiboManager.loadBitmap(0, type, 0, isChecked, url, callback);
		}
		return bitmap;
	}

	/**
	 * Holds the child views of one inflated row so getView avoids repeated findViewById calls.
	 * favIcon is reached directly and the other views through accessors.
	 */
	static class ViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView descView;
		private TextView countView;
		private TextView extraView;
		
		ImageView favIcon;

		public ImageView getCoverView() {
			return coverView;
		}

		public void setCoverView(ImageView coverView) {
			this.coverView = coverView;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public void setTitleView(TextView titleView) {
			this.titleView = titleView;
		}

		public TextView getDescView() {
			return descView;
		}

		public void setDescView(TextView descView) {
			this.descView = descView;
		}

		public TextView getCountView() {
			return countView;
		}

		public void setCountView(TextView countView) {
			this.countView = countView;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports this screen's pause, and below its resume, to the statistics service.
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
