/*
 * Shows the logged-in user's friend list, as names with avatars, for the weibo type passed in the
 * intent. onCreate either returns to the splash screen or builds the views and runs UserLoadTask.
 * Its background step calls loadUsers, and its main-thread step stores the result in users, shows
 * an empty view when there is nothing and adds a load-more footer when there are ten or more rows.
 * MoreUsersTask asks for a larger first page and replaces users with it. UserAdapter reads users
 * directly, a right fling anywhere closes the screen, and StatService is told of each resume and
 * pause.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.galrazo.cn.model.Notification2;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class HotTopic extends Activity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	/**
	 * Taken from the "weibo_type" extra with default 1. Value 0 skips loading entirely, and the
	 * value is also passed to ImageCache as the avatar type.
	 */
	private int weiboType = 1;
	List<Notification2> users;
	private String keyword;
	private LinearLayout backButton;

	private ProgressBar progressBar;
	private TextView loadingText;
	private LinearLayout loadingLayout;
	private LinearLayout emptyView;
	ListView listView;
	private UserAdapter userAdapter;
	private ImageCache imageLoader;
	ProgressBar footerProgress;
	/**
	 * Number of users requested. It starts at 30, and MoreUsersTask sets it to the current count
	 * plus 20, capped at 200.
	 */
	int pageSize = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without the app-wide station data, the screen restarts at the splash screen with
		// CLEAR_TOP and finishes itself instead of building views.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			this.startActivity(intent);
			finish();
		} else {

			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.hot_topic);

			// initViews must run first because it looks up backButton, which the next line uses.
			initViews();
			backButton.setOnClickListener(new HotTopicCloseListener(this));
			new UserLoadTask().execute();
		}
	}

	public void initViews() {

		// The detector reports to this activity's OnGestureListener methods, and only onFling acts
		// on what it reports.
		gestureDetector = new GestureDetector(this);

		listView = (ListView) findViewById(R.id.hot_topic_list);
		emptyView = (LinearLayout) findViewById(R.id.hot_topic_empty);
		backButton = (LinearLayout) findViewById(R.id.back_layout);
		imageLoader = ImageCache.getInstance();
		weiboType = getIntent().getIntExtra("weibo_type", 1);
	}

	public class UserLoadTask extends AsyncTask<Integer, Integer, List<Notification2>> {
		final HotTopic topic = HotTopic.this;
		@Override
		protected void onPreExecute() {
			// The loading views are looked up here rather than in initViews and kept in fields so
			// that showUsers can hide them.
			progressBar = (ProgressBar) findViewById(R.id.loading_progress);
			progressBar.setVisibility(View.VISIBLE);
			loadingText = (TextView) findViewById(R.id.loading_text);
			loadingText.setVisibility(View.VISIBLE);
			loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<Notification2> doInBackground(Integer... params) {
			List<Notification2> users = null;

			// With type 0 no request is made and null is returned, which showUsers treats like an
			// empty result.
			if (weiboType != 0) {
				users = loadUsers(keyword, pageSize);
			}

			return users;
		}

		@Override
		protected void onPostExecute(List<Notification2> result) {
			showUsers(result);
		}

		protected void showUsers(List<Notification2> result) {

			// A null result is replaced by an empty list so that the adapter and MoreUsersTask can
			// call size on users. Both null and empty results show the empty view.
			if (result == null) {
				users = new ArrayList<Notification2>();
				emptyView.setVisibility(View.VISIBLE);
			} else {
				users = result;
				if (users.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			listView.setOnItemClickListener(new HotTopicItemClickListener(this));
			// The load-more footer appears only with 10 or more users, for example a full first
			// page of 30, and it is added before the adapter is set.
			if (users != null && users.size() >= 10) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.list_footer, null);
				LinearLayout footerLayout = (LinearLayout) v.findViewById(R.id.footer_layout);
				footerProgress = (ProgressBar) v.findViewById(R.id.footer_progress);
				footerLayout.setOnClickListener(new HotTopicLoadMoreListener(this));
				listView.addFooterView(footerLayout);
			}
			userAdapter = new UserAdapter(HotTopic.this);
			listView.setAdapter(userAdapter);
			super.onPostExecute(result);
		}
	}

	public class MoreUsersTask extends AsyncTask<Integer, Integer, List<Notification2>> {

		@Override
		protected void onPreExecute() {
			footerProgress.setVisibility(View.VISIBLE);
			// The next request fetches again from offset 0 with a larger size. For example, 30
			// users give a page of 50, and 180 or more users reach the 200 cap.
			pageSize = users.size() + 20;
			if (pageSize > 200) {
				pageSize = 200;
			}
			super.onPreExecute();
		}

		@Override
		protected List<Notification2> doInBackground(Integer... params) {
			List<Notification2> users = null;

			// Once 200 users are held no request is made, and the null result makes appendUsers
			// show the load-failed toast.
			if (HotTopic.this.users.size() < 200) {
				users = loadUsers(keyword, pageSize);
			}

			return users;
		}

		@Override
		protected void onPostExecute(List<Notification2> result) {
			appendUsers(result);
		}

		/**
		 * On success the whole list is replaced by the larger page rather than appended to, and
		 * the existing adapter is notified because it reads users directly.
		 */
		protected void appendUsers(List<Notification2> result) {
			if (result == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(HotTopic.this, R.string.load_failed, Toast.LENGTH_LONG).show();
			} else if (result.size() == 0) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(HotTopic.this, "没有更多了", Toast.LENGTH_LONG).show();
			} else {
				users = result;
				userAdapter.notifyDataSetChanged();
				footerProgress.setVisibility(View.GONE);
				super.onPostExecute(result);
			}
		}
	}

	private List<Notification2> loadUsers(String keyword, int pageSize) {
		HttpTask task = new HttpTask();
		// only type 1 has a list to load
		return weiboType != 0 && weiboType == 1
				? task.getFriends(MyApp.userId, pageSize, 0, MyApp.loginName)
				: null;
	}

	/**
	 * Returns the cached avatar or null, and on null the row shows the default user icon. On
	 * OutOfMemoryError the retry reuses the same callback.
	 */
	private Bitmap loadBitmap(int parent_type, int type, boolean isCallback, String url, int position, String tag) {
		HotTopicImageCallback callback = null;
		Bitmap bitmap = null;
		try {
			callback = new HotTopicImageCallback(this, tag);
			bitmap = imageLoader.loadBitmap(parent_type, type, 0, isCallback, url, callback);
		} catch (OutOfMemoryError e) {
			// retry once after asking the VM to free memory
			System.gc();
			bitmap = imageLoader.loadBitmap(parent_type, type, 0, isCallback, url, callback);
		}
		return bitmap;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before normal dispatch, so a fling is caught even over the
		// list, while the event still reaches the views.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Either event can arrive null, and then there is no distance to measure. Every path
		// returns false, so the fling is never reported as consumed.
		if (e1 == null || e2 == null) {
			return false;
		}
		// a swipe to the right closes the screen
		if (e2.getX() - e1.getX() > 300) {
			finish();
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so that the statistics service sees both the
		// start and the end of each visit.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	class UserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return users != null ? users.size() : 0;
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
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.topic_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.text = (TextView) convertView.findViewById(R.id.item_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String url = users.get(position).getUrl();

			// The tag joins the user's timestamp with the avatar URL and is set on the ImageView
			// before loading, so a recycled row carries the tag of the user it now shows.
			String tag = "AttentionUser" + users.get(position).getTimestamp() + url;
			holder.image.setTag(tag);
			Bitmap bitmap = loadBitmap(0, weiboType, true, url, position, tag);

			if (bitmap != null) {

				holder.image.setImageBitmap(bitmap);
			} else {
				holder.image.setImageResource(R.drawable.default_user_icon);
			}

			holder.text.setText(users.get(position).getName());
			return convertView;

		}

	}

	/**
	 * Kept in each row's tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView image;
		private TextView text;
	}

}
