/*
 * Shows a plain list of user entries, avatar and title only, fetched through HttpTask.getFriends
 * for the signed-in MyApp.userId. onCreate calls initViews and then LoadTask, which shows a
 * loading overlay, fills users, adds a load-more footer when at least 10 entries arrived, and
 * attaches UserAdapter. LoadMoreTask requests a larger first page, growing pageSize by 20 up to
 * 200, and replaces users with it. A rightward swipe of more than 300 pixels finishes the
 * activity.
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

public class AttentionUserPage extends Activity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	ListView listView;
	private UserAdapter adapter;
	private ImageCache imageLoader;
	private LinearLayout backLayout;
	private String userId;
	/**
	 * Backing list for UserAdapter; each load swaps in a new list.
	 */
	List<Notification2> users;
	/**
	 * The first load asks for up to 30 entries; each load-more raises this by 20, capped at 200.
	 */
	int pageSize = 30;
	ProgressBar footerProgress;
	private LinearLayout emptyLayout;
	/**
	 * Only type 1 issues a request; type 0 skips the fetch and ends up showing the empty layout.
	 */
	private int weiboType = 1;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private LinearLayout loadingLayout;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without global station data, the splash screen is restarted and this activity finishes
		// before any view exists.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.attention_user_page);
			initViews();
			backLayout.setOnClickListener(new AttentionFinishListener(this));
			new LoadTask().execute();
		}
	}

	public void initViews() {
		gestureDetector = new GestureDetector(this);
		listView = (ListView) findViewById(R.id.content_view);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		imageLoader = ImageCache.getInstance();
		Intent intent = getIntent();
		weiboType = intent.getIntExtra("weibo_type", 1);
	}

	/**
	 * Runs on a background thread. It always queries for MyApp.userId from offset 0, up to max
	 * entries; any type other than 1 returns null.
	 */
	private List<Notification2> loadUsers(String userId, int max) {

		HttpTask httpTask = new HttpTask();
		switch (weiboType) {
		case 1:

			return httpTask.getFriends(MyApp.userId, max, 0, MyApp.loginName);

		default:
			break;
		}
		return null;
	}

	/**
	 * Retries the bitmap load once after requesting garbage collection on OutOfMemoryError; a
	 * second error is not caught.
	 */
	private Bitmap loadAvatar(int imageSize, int defaultResId, boolean saveToSd,
			String avatarUri, int position, String tag) {
		Bitmap bitmap = null;
		AvatarLoadCallback imageCallback = null;
		try {
			imageCallback = new AvatarLoadCallback(this, tag);
			bitmap = imageLoader.loadBitmap(imageSize, defaultResId, 0,
					saveToSd, avatarUri, imageCallback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = imageLoader.loadBitmap(imageSize, defaultResId, 0,
					saveToSd, avatarUri, imageCallback);
		}
		return bitmap;
	}

	private class ViewHolder {
		private ImageView avatarView;
		private TextView nameView;
	}

	class UserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (users != null)
				return users.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through ViewHolder, and each call rebinds the avatar and the title for
		 * the given position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.attention_user_item, null);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar_image);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name_text);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String avatarUri = users.get(position).getUrl();
			// The same key is set on the ImageView and passed into AvatarLoadCallback.
			String tag = "AttentionUser"
					+ users.get(position).getTimestamp() + avatarUri;
			holder.avatarView.setTag(tag);
			Bitmap bitmap = loadAvatar(0, weiboType, true, avatarUri, position,
					tag);
			if (bitmap != null) {
				holder.avatarView.setImageBitmap(bitmap);
			} else {
				holder.avatarView
						.setImageResource(R.drawable.default_avatar);
			}
			holder.nameView.setText(users.get(position).getTitle());
			return convertView;
		}

	}

	public class LoadTask extends
			AsyncTask<Integer, Void, List<Notification2>> {
		final AttentionUserPage page = AttentionUserPage.this;

		@Override
		protected List<Notification2> doInBackground(Integer... params) {
			return fetchUsers(params);
		}

		@Override
		protected void onPostExecute(List<Notification2> result) {
			showUsers(result);
		}

		@Override
		protected void onPreExecute() {
			// The loading views are looked up here, so showUsers must run only after this step has
			// assigned them.
			loadingBar = (ProgressBar) findViewById(R.id.loading_progress);
			loadingBar.setVisibility(View.VISIBLE);
			loadingText = (TextView) findViewById(R.id.loading_text);
			loadingText.setVisibility(View.VISIBLE);
			loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
			loadingLayout.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		protected List<Notification2> fetchUsers(Integer... params) {

			if (weiboType != 0) {
				return loadUsers(userId, pageSize);
			}

			return null;
		}

		protected void showUsers(List<Notification2> result) {
			// Null, as from type 0 or a failed request, becomes an empty list, and the empty
			// layout is shown just as for a zero-size result.
			if (result == null) {
				users = new ArrayList<Notification2>();
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				users = result;
				if (users.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);

			listView.setOnItemClickListener(new UserItemClickListener(this));
			// A first page of 10 or more entries gets the footer. This is checked once, so a
			// shorter first page never gains a footer in this activity.
			if (users != null && users.size() >= 10) {
				LayoutInflater inflater = (LayoutInflater) AttentionUserPage.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.load_more_footer, null);
				LinearLayout footerView = (LinearLayout) view
						.findViewById(R.id.load_more_layout);
				footerProgress = (ProgressBar) view
						.findViewById(R.id.load_more_progress);
				footerView.setOnClickListener(new LoadMoreClickListener5(this));
				listView.addFooterView(footerView);
			}
			adapter = new UserAdapter(AttentionUserPage.this);
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}

	}

	public class LoadMoreTask extends
			AsyncTask<Integer, Void, List<Notification2>> {

		@Override
		protected List<Notification2> doInBackground(Integer... params) {
			return fetchMoreUsers(params);
		}

		@Override
		protected void onPostExecute(List<Notification2> result) {
			appendUsers(result);
		}

		@Override
		protected void onPreExecute() {
			footerProgress.setVisibility(View.VISIBLE);
			// Example: 30 entries held gives a request for 50; at 185 or more the request is
			// capped at 200.
			pageSize = users.size() + 20;
			if (pageSize > 200) {
				pageSize = 200;
			}
			super.onPreExecute();
		}

		protected List<Notification2> fetchMoreUsers(Integer... params) {
			// At 200 entries, no request is made, and the null result is shown as a load failure.
			if (users.size() < 200) {

				return loadUsers(userId, pageSize);
			}
			return null;
		}

		protected void appendUsers(List<Notification2> result) {
			if (result == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(AttentionUserPage.this,
						R.string.load_failed,
						Toast.LENGTH_LONG).show();
			} else {
				if (result.size() == 0) {
					footerProgress.setVisibility(View.GONE);
					Toast.makeText(AttentionUserPage.this, "没有更多了",
							Toast.LENGTH_LONG).show();
				} else {
					// The result is the whole enlarged first page, so it replaces users rather
					// than being appended.
					users = result;
					adapter.notifyDataSetChanged();
					footerProgress.setVisibility(View.GONE);
					super.onPostExecute(result);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	// A point has been touched.
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	// A fling event has occurred.
	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
			float velocityX, float velocityY) {
		// 由向右滑动触发返回事件
		if (downEvent != null && upEvent != null) {
			// The up X minus the down X must exceed 300 pixels to the right; the event is left
			// unconsumed either way.
			if (upEvent.getX() - downEvent.getX() > 300) {
				this.finish();
			}
		}
		return false;
	}

	// The user has performed a down MotionEvent and not performed a move or up
	// yet.
	@Override
	public void onShowPress(MotionEvent event) {}

	// A scroll has occurred.
	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
			float distanceY) {
		return false;
	}

	// A long press has occurred.
	@Override
	public void onLongPress(MotionEvent event) {}

	// The user tapped the screen with a single finger.
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen as resumed to StatService, paired with onPause.
		StatService.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
