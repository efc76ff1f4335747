/*
 * Shows a list of user entries fetched through HttpTask.getFriends, each with an avatar, a title
 * and a follow button, and supports pull-to-refresh and a load-more footer. onCreate calls
 * initViews, which reads the intent extras, and then starts LoadTask. LoadTask fills
 * attentionUsers and attaches the adapter. RefreshTask and LoadMoreTask later replace that same
 * list and notify the adapter. The load-more step asks for a larger first page, growing pageSize
 * by 20 up to 200, rather than a separate next page. A rightward swipe of more than 300 pixels
 * finishes the activity.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ImageButton;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttentionPage extends Activity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;

	private ListView listView;

	private AttentionAdapter adapter;

	PullToRefreshView refreshView;

	private ImageCache imageLoader;

	private LinearLayout backLayout;

	ProgressDialog progressDialog;

	ProgressBar footerProgress;

	private LinearLayout emptyLayout;

	private TextView emptyText;

	private String userId;

	private String userName;

	/**
	 * Selects the data source: 1 stores the "name" extra as userId and queries getFriends; 0
	 * stores it as userName, and no query is made.
	 */
	int weiboType = 1;

	/**
	 * Count taken from the "attent_num" extra; it decides whether the load-more footer is added at
	 * all.
	 */
	private int attentNum=0;

	/**
	 * Backing list for AttentionAdapter; each task swaps in a whole new list instead of appending
	 * to it.
	 */
	List<Notification2> attentionUsers;

	/**
	 * Number of entries requested per fetch; LoadMoreTask raises it by 20 each time, capped at
	 * 200.
	 */
	int pageSize = 20;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With global station data missing, the splash screen is relaunched and this activity
		// closes before any view is set up, so nothing else here may touch the views in that case.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.attention_page);
			initViews();
			backLayout.setOnClickListener(new AttentionCloseListener(this));
			// Started only after initViews, because the task's callbacks use listView, emptyLayout
			// and refreshView.
			new LoadTask().execute();
		}
	}

	public void initViews() {

		gestureDetector = new GestureDetector(this);

		refreshView = (PullToRefreshView) findViewById(R.id.content_view);
		refreshView.setOnRefreshListener(new AttentionRefreshListener(this));
		listView = (ListView) findViewById(R.id.list_view);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		imageLoader = ImageCache.getInstance();
		Intent intent = getIntent();
		weiboType = intent.getIntExtra("weibo_type", 1);
		String name = intent.getStringExtra("name");
		attentNum=intent.getIntExtra("attent_num", 0);
		// The one "name" extra fills either userName or userId, never both.
		if (weiboType == 0) {
			userName = name;
		} else {
			userId = name;
		}
	}

	/**
	 * Called from background threads. Only type 1 performs a request, always from offset 0, for up
	 * to max entries; every other type returns null, which callers treat as a failed load.
	 */
	private List<Notification2> loadAttentions(int max) {

		HttpTask httpTask = new HttpTask();
		switch (weiboType) {
		case 0:
			break;
		case 1:

			return httpTask.getFriends(userId, max, 0, MyApp.loginName);
		default:
			break;
		}
		return null;
	}

	/**
	 * Adds the footer at most once, since footerView stays non-null afterwards, and only when
	 * attentNum is at least 20.
	 */
	private void addLoadMoreFooter() {
		if (footerView != null) {
			return;
		}
		if (attentionUsers == null || attentNum < 20) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.load_more_footer, null);
		footerView = (LinearLayout) view
				.findViewById(R.id.load_more_layout);
		footerProgress = (ProgressBar) view
				.findViewById(R.id.load_more_progress);
		footerView.setOnClickListener(new LoadMoreClickListener4(this));
		listView.addFooterView(footerView);
	}

	/**
	 * On OutOfMemoryError, a garbage collection is requested and the load is retried once with the
	 * same arguments; a second error propagates to the caller.
	 */
	private Bitmap loadAvatar(int imageSize, int defaultResId, boolean saveToSd,
			String avatarUri, int position, String tag) {
		Bitmap bitmap = null;
		AttentionPageImageCallback imageCallback = null;
		try {
			imageCallback = new AttentionPageImageCallback(this, tag);
			bitmap = imageLoader.loadBitmap(imageSize, defaultResId, 0,
					saveToSd, avatarUri, imageCallback);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = imageLoader.loadBitmap(imageSize, defaultResId, 0,
					saveToSd, avatarUri, imageCallback);
		}
		return bitmap;
	}

	/**
	 * Null until addLoadMoreFooter inflates the footer; that null check is what keeps the footer
	 * from being added twice.
	 */
	private LinearLayout footerView;

	private class ViewHolder {
		private ImageView avatarView;
		private TextView nameView;
		private ImageButton followButton;
	}

	class AttentionAdapter extends BaseAdapter {
		final AttentionPage page = AttentionPage.this;
		private LayoutInflater inflater;

		public AttentionAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (attentionUsers != null)
				return attentionUsers.size();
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
		 * Views are recycled through ViewHolder. Each call rebinds avatar, title, follow state and
		 * fresh click listeners for the current position, so no listener keeps a stale index.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.attention_item, null);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar_image);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.followButton = (ImageButton) convertView
						.findViewById(R.id.follow_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String avatarUri = attentionUsers.get(position).getUrl();

			// Timestamp plus URI forms the key; the same string goes on the ImageView and into the
			// image callback, so both carry an identical key.
			String tag = "AttentionUser"
					+ attentionUsers.get(position).getTimestamp() + avatarUri;
			holder.avatarView.setTag(tag);

			Bitmap bitmap = loadAvatar(0, weiboType, true, avatarUri, position,
					tag);
			if (bitmap != null) {
				holder.avatarView.setImageBitmap(bitmap);
			} else {
				holder.avatarView
						.setImageResource(R.drawable.default_avatar);
			}
			holder.nameView.setText(attentionUsers.get(position).getTitle());
			final String followButtonTag = "attentionPage"
					+ attentionUsers.get(position).getTimestamp();
			holder.followButton.setTag(followButtonTag);
			// isRead picks the followed or unfollowed background for the button.
			if (attentionUsers.get(position).isRead()) {
				holder.followButton.setBackgroundResource(R.drawable.followed_bg);
			} else {
				holder.followButton.setBackgroundResource(R.drawable.unfollowed_bg);
			}

			switch (weiboType) {
			case 1:

				String name = attentionUsers.get(position).getName();
				// The follow button is hidden on the row whose name equals the signed-in
				// MyApp.userId. For any type other than 1 it is always hidden.
				if (name != null && name.equals(MyApp.userId)) {
					holder.followButton.setVisibility(View.GONE);
				} else {
					holder.followButton.setVisibility(View.VISIBLE);
				}
				break;

			default:
				holder.followButton.setVisibility(View.GONE);
				break;

			}

			holder.followButton
					.setOnClickListener(new AttentionItemClickListener(this,
							position, followButtonTag));

			holder.avatarView.setOnClickListener(new OwnerProfileClickListener(
					this, position));
			return convertView;
		}

	}

	public class LoadTask extends AsyncTask<Integer, Void, List<Notification2>> {
		final AttentionPage attentionPage = AttentionPage.this;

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
			// A non-cancelable progress dialog; the key listener is given the task so the back key
			// can still act on it.
			progressDialog = ProgressDialog.show(
					AttentionPage.this, "", "正在加载", true,
					false);
			progressDialog.setOnKeyListener(new BackKeyDismissListener(this));
			super.onPreExecute();
		}

		protected List<Notification2> fetchUsers(Integer... params) {
			return loadAttentions(pageSize);
		}

		protected void showUsers(List<Notification2> result) {
			// A null result becomes an empty list without showing the empty layout; only a
			// non-null empty result shows the empty text and hides the refresh view.
			if (result == null) {
				attentionUsers = new ArrayList<Notification2>();
			} else {
				attentionUsers = result;
				if (attentionUsers.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("没有关注信息");
					refreshView.setVisibility(View.GONE);
				}
			}
			progressDialog.dismiss();
			listView.setOnItemClickListener(new AttentionItemClickListener2(
					this));
			// Both counts must pass: an attentNum of 17 passes this check, but addLoadMoreFooter
			// still adds nothing, because it requires 20.
			if (attentionUsers != null&&attentNum>=15) {
				addLoadMoreFooter();
			}
			adapter = new AttentionAdapter(AttentionPage.this);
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
			// Grows the request by 20 over what is shown, e.g. 40 entries held gives 60; 190 gives
			// 210, which the cap reduces to 200.
			pageSize = attentionUsers.size() + 20;
			if (pageSize > 200) {
				pageSize = 200;
			}
			super.onPreExecute();
		}

		protected List<Notification2> fetchMoreUsers(Integer... params) {
			// Runs off the UI thread. Once 200 entries are held, it returns null without a
			// request, which appendUsers reports as a load failure.
			if (attentionUsers.size() < 200) {
				return loadAttentions(pageSize);
			}
			return null;
		}

		protected void appendUsers(List<Notification2> result) {
			if (result == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(AttentionPage.this, R.string.load_failed,
						Toast.LENGTH_LONG).show();
			} else {
				if (result.size() == 0) {
					footerProgress.setVisibility(View.GONE);
					Toast.makeText(AttentionPage.this, "没有更多了",
							Toast.LENGTH_LONG).show();
				} else {
					// The result holds the whole enlarged first page, so it replaces the list
					// rather than being appended.
					attentionUsers = result;
					adapter.notifyDataSetChanged();
					footerProgress.setVisibility(View.GONE);
					super.onPostExecute(result);
				}
			}
		}
	}

	public class RefreshTask extends
			AsyncTask<Integer, Void, List<Notification2>> {

		@Override
		protected List<Notification2> doInBackground(Integer... params) {
			return fetchRefreshUsers(params);
		}

		@Override
		protected void onPostExecute(List<Notification2> result) {
			showRefreshedUsers(result);
		}

		protected List<Notification2> fetchRefreshUsers(Integer... params) {
			// Refetches only the first 20 entries, so a successful refresh shrinks a longer list
			// back to 20.
			if (attentionUsers.size() < 200) {
				return loadAttentions(20);
			}
			return null;
		}

		protected void showRefreshedUsers(List<Notification2> result) {
			super.onPostExecute(result);
			// The refresh time label is updated even when the request fails.
			refreshView.setRefreshTime(getRefreshTime());
			if (result == null) {
				Toast.makeText(AttentionPage.this, R.string.load_failed,
						Toast.LENGTH_LONG).show();
			} else if (result.size() != 0) {
				// An empty result leaves the current list as it is; a non-empty one replaces it
				// and may add the footer if it is still missing.
				attentionUsers = result;
				addLoadMoreFooter();
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 设置关注或者取消
	 */
	final void setAttention(boolean isFollowing, String from, int position,
			String name, long visitId) {

		// isFollowing chooses asyncRequestFriend with AttentionCancelCallback, and otherwise
		// asyncRequestUser with UnfollowSuccessCallback. For weiboType 0 neither sends anything.
		// The callbacks receive from and position so they can update the matching row.
		if (isFollowing) {

			switch (weiboType) {
			case 0:
				break;
			default:
				new HttpTask().asyncRequestFriend(MyApp.userId,
						name, MyApp.loginName,
						new AttentionCancelCallback(AttentionPage.this,
								from, position));
				break;
			}

		} else {
			switch (weiboType) {
			case 0:
				break;
			default:
				new HttpTask().asyncRequestUser(MyApp.userId,
						name, MyApp.loginName,
						new UnfollowSuccessCallback(this, from, position));
				break;
			}
		}
	}

	public String getRefreshTime() {
		Date date = new Date();
		// Minute precision, using the device's default time zone and locale, appended to the
		// localized prefix.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = getResources().getString(R.string.refresh_time_prefix)
				+ format.format(date);
		return time;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch passes through the gesture detector first, so a swipe is seen even over the
		// list; the event is still dispatched normally.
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
			// Only the net horizontal movement counts: the up X minus the down X must exceed 300
			// pixels to the right. Vertical distance and velocity are ignored.
			if (upEvent.getX() - downEvent.getX() > 300) {
				this.finish();
			}
		}
		// Returning false leaves the event unconsumed, so list scrolling keeps working.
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
		// Paired with the onPause call so that StatService can measure time spent on this screen.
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
