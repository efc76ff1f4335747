/*
 * Shows a keyword search over users as a list, fetched page by page through HttpTask.searchUsers
 * together with the login name from MyApp. onCreate sends the user back to the splash screen when
 * MyApp's station data is missing; otherwise it registers a broadcast receiver and builds the
 * views, either at once or when one of three broadcasts arrives. Three AsyncTask subclasses share
 * the users list, keyword, pageSize and isLoading: SearchTask and RefreshTask replace users with
 * the first page, and LoadMoreTask appends the next page using the current list size as the skip.
 * The load-more footer is attached only while the list holds at least a full page.
 */
package com.galrazo.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.weibo.ImageCache;
import com.galrazo.cn.weibo.PullToRefreshView;
import com.galrazo.cn.weibo.HttpTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchMain extends Activity {
	EditText searchInput;
	ImageButton searchButton;
	ImageButton clearButton;
	ImageView searchIcon;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private LinearLayout searchHeader;
	private PullToRefreshView pullToRefreshView;
	ListView listView;
	private ProgressBar progressBar;
	private ProgressBar footerProgressBar;
	private TextView loadingText;
	private TextView emptyText;
	private UserAdapter adapter;
	private ImageCache imageLoader;
	private View footerView;
	/**
	 * Page size for every request and also the threshold for the load-more footer: with 30, a
	 * first page of 30 results gets a footer and a page of 12 does not.
	 */
	private int pageSize = 30;
	private SearchActionReceiver receiver;
	/**
	 * Current results; null before any search and after resetResults. The adapter reads it
	 * directly, and the tasks change it only in their post-execute methods, which run on the UI
	 * thread, each followed by notifyDataSetChanged.
	 */
	List<Notification2> users;
	/**
	 * Sent as the query by all three tasks, read when their background work starts.
	 */
	String keyword = "";
	/**
	 * Set while a search or refresh runs and cleared when any of the three tasks finishes.
	 */
	private boolean isLoading = false;
	/**
	 * Holds a row's child views in the row's tag so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView avatarView;
		private TextView nameText;
		private TextView fansText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without MyApp's station data the screen is not built: the splash screen is started with
		// CLEAR_TOP and this activity finishes. No receiver is registered on this path, which is
		// why onDestroy checks receiver for null.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		} else {
			// Window features must be requested before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.search_main);
			registerActionReceiver();
			// When auto-loading is off the views stay unbound until a broadcast handled by
			// SearchActionReceiver calls initViews.
			if (MyApp.autoLoadIntegral == true) {
				initViews();
			}
		}
	}

	private void registerActionReceiver() {
		receiver = new SearchActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionReceiveWeixin);
		filter.addAction(MyApp.actionUpdate);
		filter.addAction(MyApp.actionFinishActivity);
		registerReceiver(receiver, filter);
	}

	/**
	 * Looks up the views, hides the progress bar and loading text, attaches listeners and installs
	 * a fresh UserAdapter. It can run more than once, once per matching broadcast, and each run
	 * replaces the adapter and listeners. It must run before any task finishes, since the tasks
	 * use adapter, emptyLayout and listView without null checks.
	 */
	public void initViews() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(new PullRefreshListener(this));
		listView = (ListView) findViewById(R.id.search_list);
		searchHeader = (LinearLayout) findViewById(R.id.search_header);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		searchIcon = (ImageView) this.findViewById(R.id.search_icon);
		searchInput.setBackgroundDrawable(null);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setVisibility(View.GONE);
		imageLoader = ImageCache.getInstance();
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		searchIcon.setOnClickListener(new IconClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		searchHeader.setOnClickListener(new HeaderClickListener(this));
		adapter = new UserAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Reads the outer users list directly; getCount returns 0 while it is null, so no rows are
	 * requested then.
	 */
	private class UserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return users != null ? users.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (users == null) {
				view = null;
			} else {
				if (convertView == null) {
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.search_user_item, null);
					holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
					holder.nameText = (TextView) view.findViewById(R.id.name_text);
					holder.fansText = (TextView) view.findViewById(R.id.fans_text);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Reset to the placeholder first so a recycled row does not keep the previous
				// user's avatar while this one is looked up.
				holder.avatarView.setImageResource(R.drawable.default_avatar);
				String url = users.get(position).getUrl();
				// The key joins the prefix, uid and url, e.g. uid 42 with url u gives
				// AttentionUser42u; the same value is stored as the view's tag and passed to
				// AvatarCallback.
				String key = "AttentionUser" + users.get(position).getUid() + url;
				holder.avatarView.setTag(key);
				Bitmap bitmap = loadAvatar(1, true, url, position, key);
				if (bitmap != null) {
					holder.avatarView.setImageBitmap(bitmap);
				} else {
					holder.avatarView.setImageResource(R.drawable.default_avatar);
				}

				holder.nameText.setText(users.get(position).getName());
				// Follower count placed inside the label text, e.g. 120 gives 粉丝120人.
				String tmp = "粉丝" + users.get(position).getFriendsofNumber() + "人";
				holder.fansText.setText(tmp);
			}

			return view;
		}
	}

	/**
	 * Reloads the first page from skip 0 and replaces users only with a non-empty result; when
	 * done it also hands the pull view a time label to end its refresh.
	 */
	public class RefreshTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds only when the caller passes an Integer[] as the whole argument array;
			// the values themselves are never read.
			return fetchRefreshPage((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRefreshed((List<Notification2>) result);
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			super.onPreExecute();
		}

		protected List<Notification2> fetchRefreshPage(Integer... params) {
			List<Notification2> result = fetchUsers(keyword, pageSize, 0);
			return result;
		}

		/**
		 * A null result keeps the old list, and an empty one shows the empty message first but
		 * also keeps the old list. The second check then settles the empty layout and footer from
		 * whatever users now holds, so a non-empty old list hides the message again.
		 */
		protected void onRefreshed(List<Notification2> result) {
			if (result != null) {
				if (result.size() == 0) {
					emptyText.setText("未找到相关结果");
					emptyLayout.setVisibility(View.VISIBLE);
					removeFooter();
				} else {
					users = result;
					addFooter();
				}
			}

			if (users != null && users.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				addFooter();
			} else {
				emptyText.setText("未找到相关结果");
				emptyLayout.setVisibility(View.VISIBLE);
				removeFooter();
			}

			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			isLoading = false;
			// Passes the time label to the pull view after isLoading is cleared and the list is
			// redrawn.
			pullToRefreshView.onHeaderRefreshComplete(currentTimeText());
			super.onPostExecute(result);
		}
	}

	/**
	 * First-page search started by search(); replaces users with a non-empty result and hides the
	 * loading layout when done.
	 */
	public class SearchTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchFirstPage((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSearchResults((List<Notification2>) result);
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			super.onPreExecute();
		}

		protected List<Notification2> fetchFirstPage(Integer... params) {
			List<Notification2> result = fetchUsers(keyword, pageSize, 0);
			return result;
		}

		/**
		 * Non-empty results replace users; a null or empty result leaves the earlier list in
		 * place. The final check below then sets the empty layout, its text and the footer from
		 * users as it stands.
		 */
		protected void showSearchResults(List<Notification2> result) {
			if (result != null) {
				if (result.size() == 0) {
					emptyText.setText("未找到相关结果");
					emptyLayout.setVisibility(View.VISIBLE);
					removeFooter();
				} else {
					users = result;
					addFooter();
				}
			} else {
				if (users != null && users.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyText.setText("网络不给力");
					emptyLayout.setVisibility(View.VISIBLE);
					removeFooter();
				}
			}

			if (users != null && users.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				addFooter();
			} else {
				emptyText.setText("未找到相关结果");
				emptyLayout.setVisibility(View.VISIBLE);
				removeFooter();
			}

			adapter.notifyDataSetChanged();
			isLoading = false;
			setLoadingVisible(false);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the page after the rows already held and appends it; clears isLoading when done.
	 */
	public class LoadMoreTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchNextPage((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onNextPageLoaded((List<Notification2>) result);
		}

		@Override
		protected void onPreExecute() {
			// footerProgressBar exists only once addFooter has created a footer, so this task must
			// start only while a footer is attached.
			footerProgressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		protected List<Notification2> fetchNextPage(Integer... params) {
			// Skip equals the rows already held: after a first page of 30 the request starts at
			// 30, and after a second full page at 60.
			int skip = users != null ? users.size() : 0;
			List<Notification2> result = fetchUsers(keyword, pageSize, skip);
			return result;
		}

		protected void onNextPageLoaded(List<Notification2> result) {
			if (result != null) {
				if (result.size() > 0) {
					// Results are appended only to an existing non-empty list; if users was reset
					// to null while the request ran, the page is dropped.
					if (users != null && users.size() > 0) {
						if (users.addAll(result)) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// Only a null result counts as a failure; an empty page just ends loading without
				// a message.
				Toast.makeText(SearchMain.this, "搜索失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}

			footerProgressBar.setVisibility(View.GONE);
			isLoading = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on each task's background thread; builds a new HttpTask per call and sends the query,
	 * page size, skip and MyApp's login name.
	 */
	private List<Notification2> fetchUsers(String search_query, int count, int skip) {
		HttpTask weiboApi = new HttpTask();
		return weiboApi.searchUsers(search_query, count, skip, MyApp.loginName);
	}

	private void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With users set to null, removeFooter detaches any footer, and the adapter then redraws zero
	 * rows.
	 */
	private void resetResults(String new_keyword) {
		users = null;
		emptyLayout.setVisibility(View.GONE);
		removeFooter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts a SearchTask, which queries with the keyword field.
	 */
	final void search(String new_keyword) {
		new SearchTask().execute(new Integer[0]);
	}

	/**
	 * Adds the footer at most once, and only when users holds at least pageSize rows; otherwise
	 * nothing changes.
	 */
	private void addFooter() {
		if (footerView != null) {
			// Do nothing when the footer view already exists
		} else {
			if (users != null) {
				if (users.size() >= pageSize) {
					LayoutInflater inflater = (LayoutInflater) SearchMain.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.list_footer, null);
					footerView = view;
					LinearLayout loadMore = (LinearLayout) view.findViewById(R.id.load_more_layout);
					footerProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
					loadMore.setOnClickListener(new FooterClickListener(this));
					listView.addFooterView(footerView);
					// The adapter is set again after addFooterView so the list wraps it together
					// with the footer; older platform releases show a footer only if it was added
					// before setAdapter.
					listView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Keeps the footer while users holds a full page or more, otherwise detaches it and clears
	 * footerView so addFooter can build a new one later; e.g. 30 rows keep it, while 12 rows or
	 * null remove it.
	 */
	private void removeFooter() {
		if (users != null) {
			if (users.size() >= pageSize) {
				// Keep the footer while a full page is shown
			} else {
				// Remove footer when no more users
				if (footerView != null) {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
						footerView = null;
					}
				}
			}
		} else {
			// Remove footer when there are no users
			if (footerView != null) {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
					footerView = null;
				}
			}
		}
	}

	/**
	 * Asks the cache once; on OutOfMemoryError it requests garbage collection and asks once more,
	 * so a second OutOfMemoryError reaches getView. A null return leaves the placeholder in place.
	 */
	private Bitmap loadAvatar(int size, boolean autoDownload, String url, int position, String key) {
		Bitmap bitmap = null;
		AvatarCallback callback = null;
		try {
			callback = new AvatarCallback(this, key);
			bitmap = imageLoader.loadBitmap(0, size, 0, autoDownload, url, callback);
		} catch (OutOfMemoryError ex) {
			System.gc();
			bitmap = imageLoader.loadBitmap(0, size, 0, autoDownload, url, callback);
		}
		return bitmap;
	}

	/**
	 * The refresh_time_prefix string followed by the current local time to the minute, in
	 * yyyy-MM-dd HH:mm form.
	 */
	public String currentTimeText() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return getResources().getString(R.string.refresh_time_prefix) + sdf.format(d);
	}

	/**
	 * The three data actions rebuild the views through initViews, whose new adapter shows the
	 * current users again; the finish action closes this screen.
	 */
	private class SearchActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				initViews();
			} else if (intent.getAction().equals(MyApp.actionReceiveWeixin)) {
				initViews();
			} else if (intent.getAction().equals(MyApp.actionUpdate)) {
				initViews();
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {
				finish();
			}
		}
	}

	/**
	 * Unregisters only when onCreate reached registration; the splash redirect leaves receiver
	 * null.
	 */
	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
