/*
 * Lists the user's locally stored subscriptions. onCreate returns to the splash screen when shared
 * app state is missing. Otherwise initViews works out today's and tomorrow's dates, reads all
 * subscriptions from the local database once, and binds SubscribeAdapter. Each row shows a name, a
 * time, a day label derived from those two dates, a cover loaded by the image loader from a
 * program record, and a delete button handled by SubscribeCancelClickListener.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Subscribe;
import com.galrazo.cn.weibo.ImageCache;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MySubscribe extends Activity {
	private LinearLayout emptyView;
	private ListView listView;
	private LinearLayout addButton;
	SubscribeAdapter adapter;
	/**
	 * Loaded once in initViews; the adapter reads it directly by position.
	 */
	List<Subscribe> subscriptions;
	/**
	 * Scratch value that getView overwrites for each row, so it only ever holds the value of the
	 * last row drawn.
	 */
	int period = 0;
	private ImageLoader imageLoader;
	private ImageCache weiboManager;
	/**
	 * Both hold yyyy-MM-dd text that is fixed when the screen is created, so a screen left open
	 * past midnight keeps the old labels.
	 */
	private String today = "";
	private String tomorrow = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.userStations == null || MyApp.currentProgram == null) {
			Intent intent = new Intent(MySubscribe.this,SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mySubscribe);
			initViews();
		}
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		today = sdf.format(curDate);

		Calendar c = new GregorianCalendar();
		c.setTime(curDate);
		// Adding one to DAY_OF_MONTH rolls over month and year ends. For example, the last day of
		// a month formats as the first day of the next month.
		c.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow = sdf.format(c.getTime());

		emptyView = (LinearLayout) findViewById(R.id.emptyView);
		// Must come after emptyView is found, because loadSubscriptions sets its visibility.
		subscriptions = loadSubscriptions();
		addButton = (LinearLayout) findViewById(R.id.subscribeButton);
		addButton
				.setOnClickListener(new SubscribeBackListener(this));
		listView = (ListView) findViewById(R.id.subscribeList);
		adapter = new SubscribeAdapter(this);
		listView.setAdapter(adapter);
		listView
				.setOnItemClickListener(new SubscribeItemClickListener(this));
	}

	final List<Subscribe> loadSubscriptions() {
		// The database is opened just for this read and closed before the list is returned.
		AppDatabase db = new AppDatabase(this);
		List<Subscribe> list = db.getSubscribes();
		db.closeDatabase();
		
		// An empty result shows the empty view and a non-empty one hides it.
		if(list.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
		return list;
	}

	class SubscribeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SubscribeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns zero rows until subscriptions is set.
		 */
		public int getCount() {
			if (subscriptions != null)
				return subscriptions.size();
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
			SubscribeHolder viewHolder = null;
			// A reused row carries its SubscribeHolder as a tag, so the lookups happen only once
			// per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.subscribeItem, null);
				viewHolder = new SubscribeHolder();
				viewHolder.setNameView((TextView) convertView.findViewById(R.id.subscribeName));
				viewHolder.setTimeView((TextView) convertView.findViewById(R.id.subscribeTime));
				viewHolder.setDateView((TextView) convertView.findViewById(R.id.subscribeDate));
				viewHolder.setCoverView((ImageView) convertView.findViewById(R.id.subscribeCover));
				viewHolder.setDeleteButton((ImageView) convertView.findViewById(R.id.subscribeDelete));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SubscribeHolder) convertView.getTag();
			}
			// period 2 marks a daily subscription
			period = subscriptions.get(i).getWordCount();
			String date = "";
			// Only the status text before the first space is compared, ignoring case. A status of
			// the form "<date> <time>" gets the today or tomorrow label when its date matches; a
			// status with no space is compared whole. Any other status shows its date part as it
			// is.
			if(period == 2)
				date = "每天";
			else if (today.equalsIgnoreCase(subscriptions.get(i).getStatus()
					.split(" ")[0]))
				date = "今天";
			else if (tomorrow.equalsIgnoreCase(subscriptions.get(i).getStatus()
					.split(" ")[0]))
				date = "明天";
			else
				date = subscriptions.get(i).getStatus().split(" ")[0];
			// The name text comes from the cover field and the time text from the intro field.
			viewHolder.getNameView().setText(subscriptions.get(i).getCover());
			viewHolder.getTimeView().setText(subscriptions.get(i).getIntro());
			viewHolder.getDateView().setText(date);
			// Every row gets the same cancel icon.
			viewHolder.getDeleteButton().setImageResource(R.drawable.cancelSubscribeIcon);
			// getTitle() holds the program id, used as a key into MyApp.userStations; text that is not
			// a number throws NumberFormatException.
			int programId = Integer.parseInt(subscriptions.get(i).getTitle());
			
			
			String coverUrl = MyApp.ssoUrlBackup + MyApp.userStations.get(programId).getEmail();
			// When the built address is non-empty, the loader displays it with options that show
			// the image placeholder while loading, for an empty address and on failure.
			if (coverUrl == null || coverUrl.equals(""))
				viewHolder.getCoverView().setImageResource( R.drawable.coverPlaceholder);
			else
				imageLoader.displayImage(coverUrl, viewHolder.getCoverView(),
						buildDisplayOptions(0));

			// The listener is rebound each time because a recycled row now stands for a different
			// position.
			bindDeleteListener(viewHolder, i);
			return convertView;
		}

	}

	/**
	 * The listener is given the row position, which indexes subscriptions.
	 */
	private void bindDeleteListener(final SubscribeHolder holder, final int i) {
		holder.getDeleteButton().setOnClickListener(
				new SubscribeCancelClickListener(this, i));
	}

	/**
	 * Type 0 picks the image placeholder and any other type picks the cover placeholder. That one
	 * image serves as the stub, for an empty address and on failure, and loaded images are cached
	 * in memory and on disk.
	 */
	private DisplayImageOptions buildDisplayOptions(int type) {
		int displayImageId = 0;
		if (type == 0)
			displayImageId = R.drawable.imagePlaceholder;
		else
			displayImageId = R.drawable.coverPlaceholder;
		return new DisplayImageOptions.Builder()
				.showStubImage(displayImageId)
				.showImageForEmptyUri(displayImageId)
				.showImageOnFail(displayImageId).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Holds one row's child views so getView avoids repeated lookups.
	 */
	static class SubscribeHolder {
		private ImageView coverView;
		private TextView nameView;
		private TextView timeView;
		private TextView dateView;
		private ImageView deleteButton;

		public ImageView getCoverView() {
			return coverView;
		}

		public void setCoverView(ImageView coverView) {
			this.coverView = coverView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

		public TextView getTimeView() {
			return timeView;
		}

		public void setTimeView(TextView timeView) {
			this.timeView = timeView;
		}

		public TextView getDateView() {
			return dateView;
		}

		public void setDateView(TextView dateView) {
			this.dateView = dateView;
		}

		public ImageView getDeleteButton() {
			return deleteButton;
		}

		public void setDeleteButton(ImageView deleteButton) {
			this.deleteButton = deleteButton;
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
