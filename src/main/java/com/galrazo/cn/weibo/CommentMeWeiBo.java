/*
 * Shows the signed-in user's incoming weibo comments as a pull-to-refresh list, backed by a local
 * database cache. onCreate reads the cache first and starts a network load only when the cache is
 * empty. StatusLoadThread fetches on a background thread, stores the page in fetchedStatuses and
 * posts a message whose arg1 is the load mode. handleLoadType routes the same codes (0 initial, 1
 * refresh, 2 more) to methods that rebuild or extend statuses. Those methods also move the paging
 * markers MyApp.lastStopTime and lastStartTime and rewrite the cache. The broadcast receiver and
 * the adapter read and change the same statuses list, so every change to it runs through the UI
 * thread.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.model.Notification2;
import com.galrazo.cn.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weibo4android.Status;
import weibo4android.User;

public class CommentMeWeiBo extends Activity {
	private static final String TAG = "CommentMeWeiBo";

	/**
	 * Set in onDestroy and read by StatusLoadThread, so a fetch that finishes after the activity
	 * is gone posts no message.
	 */
	boolean destroyed = false;
	boolean loading = false;
	int pageCount = 0;
	int retryCount = 0;
	/**
	 * Page size for every fetch. It matches the row count of 15 that addFooter and updateFooter
	 * use to decide whether a load-more footer is shown.
	 */
	private int pageSize = 15;
	boolean newestLoad = false;
	boolean refreshing = false;
	boolean hasMore = false;
	boolean parentLoading = false;

	/**
	 * The list the adapter renders. It is replaced whole on an initial load or a refresh and
	 * appended to on load-more, so it may be null until the first load completes.
	 */
	List<Status> statuses;
	private List<Status> fetchedStatuses;
	private List<Status> cachedStatuses;
	CommentAdapter adapter;
	private ListView listView;
	PullToRefreshView pullToRefreshView;
	private ProgressBar loadingProgressBar;
	private TextView loadingText;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	LinearLayout parentLoadingLayout;

	private View footerView;
	private LinearLayout footerLayout;
	ProgressBar footerProgressBar;
	private MentionHelper textLinker;

	private MyBroadCastReceiver receiver;
	private ImageCache imageLoader;
	private StatusMerger mergeHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app's shared station data is missing, the activity cannot work, so it sends the
		// user to the splash screen and returns before setContentView. No receiver has been
		// registered at that point, which is why onDestroy checks receiver for null.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(CommentMeWeiBo.this,
					SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_me_weibo);
		registerReceivers();
		// Resets the shared paging markers to 0 before any cache or network read sets them again.
		MyApp.playing = true;
		MyApp.lastStartTime = 0;
		MyApp.lastStopTime = 0;

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setOnRefreshListener(new PullRefreshListener(this));

		listView = (ListView) findViewById(R.id.weibo_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		imageLoader = ImageCache.getInstance();

		textLinker = new MentionHelper();

		mergeHelper = new StatusMerger(CommentMeWeiBo.this, TAG);

		// 初始化控件
		this.initViews();

		// The cache is read only for a logged-in user; otherwise statuses stays null and the
		// empty-list path below runs.
		if (MyApp.loggedIn) {
			statuses = this.loadStatusesFromDb(MyApp.userId, MyApp.sortOrder);
		}
		// With an empty cache, a network load starts only when auto-loading is on and a network is
		// available; otherwise the adapter is built straight away and updateEmptyState shows the
		// empty layout.
		if (statuses == null || statuses.size() == 0) {
			if (MyApp.autoLoadIntegral && NetworkUtil.isNetworkAvailable(CommentMeWeiBo.this)) {
				// Both branches start the same mode 0 fetch and differ only in newestLoad.
				if (MyApp.sortOrder == 1) {
					newestLoad = true;
					new StatusLoadThread(0).start();
				} else {
					newestLoad = false;
					new StatusLoadThread(0).start();
				}
			} else {
				this.setupAdapter();
			}
		} else {
			// A non-empty cache skips the network and only restores the paging markers from the
			// cached rows.
			this.updateIdRange(statuses);
			this.setupAdapter();
		}
	}

	// 初始化控件
	private void initViews() {
		// 显示总体载入过程
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		loadingProgressBar.setVisibility(View.VISIBLE);

		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setVisibility(View.VISIBLE);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		parentLoadingLayout = (LinearLayout) findViewById(R.id.parent_loading_layout);

		this.onSetupComplete();
	}

	private void onSetupComplete() {
	}

	/**
	 * Selects the cache query by sort order: order 1 passes false to getComments and any other
	 * order passes true. The database is opened and closed within this one call.
	 */
	private List<Status> loadStatusesFromDb(String userId, int order) {
		List<Status> cached = null;
		AppDatabase database = new AppDatabase(CommentMeWeiBo.this);
		database.openDatabase();
		if (order == 1)
			cached = database.getComments(userId, false);
		else
			cached = database.getComments(userId, true);
		database.closeDatabase();
		return cached;
	}

	/**
	 * Walks the list from its last element back to its first. The first type 1 status met sets the
	 * candidate lastStopTime, and the first status of any other type sets lastStartTime. Example:
	 * ids 10(type 0), 20(type 1), 30(type 0), 40(type 1) give lastStopTime 40 and lastStartTime
	 * 30. Because 0 is the "not yet set" value, a status whose id is 0 never sticks.
	 */
	private void updateIdRange(List<Status> statuses) {
		if (statuses != null) {
			int size = statuses.size();
			long lastStartTime = 0, lastStopTime = 0;
			for (int i = 0; i < size; i++) {
				Status status = statuses.get(size - 1 - i);
				if (status != null) {
					int weiboType = status.getWeibo_type();
					if (weiboType == 1) {
						if (lastStopTime == 0) {
							lastStopTime = status.getId();
						}
					} else {
						if (lastStartTime == 0) {
							lastStartTime = status.getId();
						}
					}
				}
			}
			AppDatabase database = new AppDatabase(CommentMeWeiBo.this);
			database.openDatabase();
			// A stored id for this user and screen takes priority over the value scanned from the
			// list, and it turns on the merger's top flag so that saveStatuses writes the id back.
			long id = database.getUsefulWeiboId(MyApp.userId, TAG);
			database.closeDatabase();
			if (id != 0) {
				MyApp.lastStopTime = id;
				if (mergeHelper != null) {
					mergeHelper.setTopFlag(true);
				}
			} else {
				MyApp.lastStopTime = lastStopTime;
			}
			MyApp.lastStartTime = lastStartTime;
		}
	}

	/**
	 * Replaces this user's cached comments with the given list. A null or empty list returns
	 * before deleting, so a failed or empty fetch leaves the old cache in place. When the merger's
	 * top flag is set, the current lastStopTime is stored as the user's id; otherwise any stored
	 * id is removed.
	 */
	private void saveStatuses(List<Status> statuses, String userName) {
		if (statuses != null) {
			if (statuses.size() == 0)
				return;
			AppDatabase database = new AppDatabase(CommentMeWeiBo.this);
			database.openDatabase();
			database.deleteComments(userName);
			for (int i = 0; i < statuses.size(); i++) {
				database.saveCommentStatus(statuses.get(i), userName);
			}
			if (mergeHelper != null) {
				if (mergeHelper.isTopFlag()) {
					database.saveUsefulWeiboId(MyApp.lastStopTime, MyApp.userId, TAG);
				} else {
					database.deleteUsefulWeiboId(MyApp.userId, TAG);
				}
			} else {
				database.deleteUsefulWeiboId(MyApp.userId, TAG);
			}
			database.closeDatabase();
		}
	}

	/**
	 * Registers one receiver for six actions. onDestroy unregisters it.
	 */
	public void registerReceivers() {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionDownload);
		filter.addAction(MyApp.actionSetFollow);
		filter.addAction(MyApp.actionUpdateWeiboList);
		filter.addAction(MyApp.actionFinishActivity);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * Codes 0, 1 and 2 are the same modes StatusLoadThread is built with. Any other value is
	 * ignored.
	 */
	public void handleLoadType(int type) {
		switch (type) {
		case 0:
			this.handleInitialResult();
			break;
		case 1:
			this.handleRefreshResult();
			break;
		case 2:
			loadMoreStatuses();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the pull-to-refresh animation and stamps it with the current time before reading the
	 * result, so the spinner ends even when the fetch failed.
	 */
	private void handleRefreshResult() {
		pullToRefreshView.onRefreshComplete(this.getLastUpdateText());
		// Sort order 1 uses only the fetched page. A null page means the request failed and the
		// current list is kept. An empty page sets lastStopTime to -1, which fetchStatuses treats
		// as "no more" and answers with an empty list without a request. Otherwise the id of the
		// last fetched item becomes the max id for the next load-more.
		if (MyApp.sortOrder == 1) {
			if (fetchedStatuses == null) {
				Toast.makeText(CommentMeWeiBo.this,
						"更新失败，请检查网络连接",
						Toast.LENGTH_LONG).show();
			} else {
				if (fetchedStatuses.size() == 0) {
					MyApp.lastStopTime = -1;
				} else {
					MyApp.lastStopTime = fetchedStatuses.get(
							fetchedStatuses.size() - 1).getId();
					statuses = fetchedStatuses;
				}
			}
		} else {
			// Any other sort order combines cachedStatuses with the fetched page and fails if
			// either is null. There are four cases: both empty gives markers -1 and 0; only
			// fetched gives the last fetched id as the stop marker; only cached gives stop marker
			// -1 and the last cached id as the start marker; both non-empty are merged with mode
			// 3.
			if (cachedStatuses == null || fetchedStatuses == null) {
				Toast.makeText(CommentMeWeiBo.this,
						"更新失败，请检查网络连接",
						Toast.LENGTH_LONG).show();
			} else {
				List<Status> statusList = null;
				if (cachedStatuses.size() == 0 && fetchedStatuses.size() == 0) {
					MyApp.lastStopTime = -1;
					MyApp.lastStartTime = 0;
					statuses = cachedStatuses;
				} else if (cachedStatuses.size() == 0) {
					MyApp.lastStopTime = fetchedStatuses.get(
							fetchedStatuses.size() - 1).getId();
					MyApp.lastStartTime = 0;
					statuses = fetchedStatuses;
				} else if (fetchedStatuses.size() == 0) {
					MyApp.lastStopTime = -1;
					MyApp.lastStartTime = cachedStatuses.get(
							cachedStatuses.size() - 1).getId();
					statuses = cachedStatuses;
				} else {
					statusList = mergeHelper.mergeStatuses(
							3, cachedStatuses,
							fetchedStatuses);
					statuses = statusList;
				}
			}
		}
		// The empty view and the footer are refreshed against the new list before it is saved and
		// the adapter is notified. The loading flag is cleared last.
		this.updateEmptyState();
		this.updateFooter();
		this.saveStatuses(statuses, MyApp.userId);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loading = false;
	}

	/**
	 * A failed fetch sets statuses to a new empty list rather than null, so the adapter and the
	 * empty layout still work. A sort order other than 1 or 2 leaves statuses as it was.
	 */
	private void handleInitialResult() {
		if (MyApp.sortOrder == 1) {
			if (fetchedStatuses == null) {
				Toast.makeText(CommentMeWeiBo.this,
						"电台微博获取失败，请检查网络连接",
						Toast.LENGTH_LONG).show();
				statuses = new ArrayList<Status>();
			} else {
				if (fetchedStatuses.size() == 0) {
					MyApp.lastStopTime = -1;
					statuses = fetchedStatuses;
				} else {
					MyApp.lastStopTime = fetchedStatuses.get(
							fetchedStatuses.size() - 1).getId();
					statuses = fetchedStatuses;
				}
			}
		} else if (MyApp.sortOrder == 2) {
			if (cachedStatuses == null || fetchedStatuses == null) {
				Toast.makeText(CommentMeWeiBo.this,
						"电台微博获取失败，请检查网络连接",
						Toast.LENGTH_LONG).show();
				statuses = new ArrayList<Status>();
			} else {
				List<Status> statusList = null;
				// The initial load merges cached and fetched lists with mode 3 without checking
				// for empty lists, unlike the refresh path.
				statusList = mergeHelper.mergeStatuses(
						3, cachedStatuses,
						fetchedStatuses);
				statuses = statusList;
			}
		}
		// The empty list from a failure is not written, because saveStatuses returns early on an
		// empty list.
		this.saveStatuses(statuses, MyApp.userId);
		this.setupAdapter();
	}

	/**
	 * Adds the footer only once, since footerView stays non-null after the first add, and only
	 * when at least 15 rows are loaded. Clicking the footer layout starts a load-more through
	 * LoadMoreClickListener.
	 */
	private void addFooter() {
		if (footerView == null) {
			if (statuses != null && statuses.size() >= 15) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				footerView = inflater.inflate(
						R.layout.list_footer, null);
				footerLayout = (LinearLayout) footerView
						.findViewById(R.id.footer_layout);
				footerProgressBar = (ProgressBar) footerView
						.findViewById(R.id.footer_progress);
				footerLayout.setOnClickListener(new LoadMoreClickListener(this));
				listView.addFooterView(footerLayout);
			}
		}
	}

	/**
	 * Removes the footer when the list drops below 15 rows and clears footerView, so a later
	 * refresh with 15 or more rows can add it again.
	 */
	private void updateFooter() {
		if (statuses != null && statuses.size() >= 15) {
			addFooter();
		} else {
			if (footerView != null) {
				Logger.d("3333333333333333333");
				listView.removeFooterView(footerLayout);
				footerView = null;
			}
		}
	}

	/**
	 * A null list and an empty list are treated the same, by showing the empty layout in place of
	 * the list.
	 */
	private void updateEmptyState() {
		if (statuses == null) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (statuses.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the three loading indicators and builds a new adapter each time it is called, with its
	 * scroll and item-click listeners. It runs after the first load, whether that load came from
	 * the cache or the network.
	 */
	private void setupAdapter() {
		updateEmptyState();
		loadingProgressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		this.addFooter();
		adapter = new CommentAdapter(CommentMeWeiBo.this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		ScrollStateListener scrollState = new ScrollStateListener(
				CommentMeWeiBo.this);
		listView.setOnScrollListener(scrollState);
		listView.setOnItemClickListener(new CommentItemClickListener(
				CommentMeWeiBo.this));
	}

	private void startDetailLoad(long id, int stringId) {
		new StatusLoadTask(CommentMeWeiBo.this, stringId).execute();
	}

	/**
	 * Only statuses of a type other than 0 that have a parent open it. parentLoading and the
	 * loading overlay are set before the asynchronous request, and the row position is passed to
	 * OpenStatusCallback.
	 */
	final void showParentStatus(int position) {
		Status status = statuses.get(position);
		int type = status.getWeibo_type();
		if (type != 0) {
			final Status parent = status.getParent_status();
			if (parent != null) {
				parentLoading = true;
				parentLoadingLayout.setVisibility(View.VISIBLE);
				HttpTask api = new HttpTask();
				api.asyncRequestWireLong(CommentMeWeiBo.this, MyApp.loginName,
						parent.getId(),
						new OpenStatusCallback(CommentMeWeiBo.this, position));
			}
		}
	}

	/**
	 * Appends the next page to statuses, which must already be non-null. Each failure or empty
	 * result hides the footer spinner, shows a toast and returns without notifying the adapter.
	 */
	private void loadMoreStatuses() {
		if (MyApp.sortOrder == 1) {
			if (fetchedStatuses == null) {
				footerProgressBar.setVisibility(View.GONE);
				Toast.makeText(CommentMeWeiBo.this,
						R.string.load_failed,
						Toast.LENGTH_LONG).show();
				return;
			} else {
				if (fetchedStatuses.size() == 0) {
					footerProgressBar.setVisibility(View.GONE);
					Toast.makeText(CommentMeWeiBo.this,
							R.string.no_more_data,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					MyApp.lastStopTime = fetchedStatuses.get(
							fetchedStatuses.size() - 1).getId();
					// The stop marker moves to the last new item before the append, so the next
					// load-more continues from there.
					statuses.addAll(fetchedStatuses);
				}
			}
		} else {
			if (cachedStatuses == null || fetchedStatuses == null) {
				footerProgressBar.setVisibility(View.GONE);
				Toast.makeText(CommentMeWeiBo.this,
						R.string.load_failed,
						Toast.LENGTH_LONG).show();
				return;
			} else {
				List<Status> statusList = null;
				// Here only the both-empty case counts as no more data. If just one list is empty,
				// the lists still go through mergeStatuses.
				if (cachedStatuses.size() == 0 && fetchedStatuses.size() == 0) {
					footerProgressBar.setVisibility(View.GONE);
					Toast.makeText(CommentMeWeiBo.this,
							R.string.no_more_data,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					statusList = mergeHelper.mergeStatuses(
							3, cachedStatuses,
							fetchedStatuses);
					statuses.addAll(statusList);
				}
			}
		}
		adapter.notifyDataSetChanged();
		footerProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		CommonUtils.goHome(this);
	}

	/**
	 * Runs one network fetch off the UI thread. The result goes into the activity's
	 * fetchedStatuses field, and a message with what 1 and arg1 set to the mode is posted to
	 * handler, which is how the result reaches the UI thread.
	 */
	class StatusLoadThread extends Thread {

		private int mode = 0;

		public StatusLoadThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			// Modes 0 and 1 fetch the newest page with no max id. Mode 2 passes lastStopTime as
			// the max id to page older items. Any other mode fetches nothing and still posts a
			// message.
			switch (mode) {
			case 0:
				fetchedStatuses = this.fetchStatuses(pageSize, 0, 0);
				break;
			case 1:
				fetchedStatuses = this.fetchStatuses(pageSize, 0, 0);
				break;
			case 2:
				fetchedStatuses = this.fetchStatuses(pageSize, 0,
						MyApp.lastStopTime);
				break;
			default:
				break;
			}

			if (!destroyed) {
				Message msg = handler.obtainMessage(1, this.mode, 0);
				handler.sendMessage(msg);
			}
		}

		public List<Status> fetchStatuses(int count, long sinceId, long maxId) {
			// A max id of -1 is the marker the result handlers set when a page comes back empty.
			// It yields an empty list, which the handlers read as "no more data", without touching
			// the network.
			if (maxId == -1) {
				return new ArrayList<Status>();
			}
			HttpTask api = new HttpTask();
			return api.getWireComments(CommentMeWeiBo.this, count, MyApp.userId,
					MyApp.loginName, sinceId, maxId);
		}
	}

	public class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// After a login broadcast with auto-loading on, the list is emptied and a pull refresh
			// is started, but only once an adapter exists. Before that, the next load fills the
			// list.
			if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				if (MyApp.autoLoadIntegral) {
					statuses = new ArrayList<Status>();
					if (adapter != null) {
						pullToRefreshView.refresh();
						adapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				// Updates matching rows in place and does not notify the adapter, so the change
				// shows the next time those rows are drawn. Type 0 rows match on the user id and
				// set the follow state. Other types match on the owner's timestamp and set the
				// read flag from the same "following" extra.
				if (statuses == null) {
					return;
				}
				int weiboType = intent.getIntExtra("weibo_type", 0);
				long id = intent.getLongExtra("id", 0);
				boolean following = intent.getBooleanExtra("following", false);
				for (int i = 0; i < statuses.size(); i++) {
					if (weiboType == statuses.get(i).getWeibo_type()) {
						if (weiboType == 0) {
							long userId = statuses.get(i).getUser().getId();
							if (id == userId) {
								statuses.get(i).getUser()
										.setFollowing(following);
							}
						} else {
							long timestamp = statuses.get(i).getOwner()
									.getTimestamp();
							if (id == timestamp) {
								statuses.get(i).getOwner()
										.setRead(following);
							}
						}
					}
				}
			} else if (intent.getAction().equals(MyApp.actionUpdateWeiboList)) {
				int type = intent.getIntExtra("type", 0);
				// Only an update of type 2 starts a refresh; other types are ignored.
				if (type == 2) {
					if (adapter != null) {
						pullToRefreshView.refresh();
						adapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {
				CommentMeWeiBo.this.finish();
			}
		}
	}

	/**
	 * Receives the messages posted by StatusLoadThread. It is created when the activity is
	 * constructed, before any thread can use it.
	 */
	private Handler handler = new CommentMeHandler(this);

	class CommentAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		final CommentMeWeiBo activity = CommentMeWeiBo.this;

		public CommentAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before any data
			// arrives.
			return statuses == null ? 0 : statuses.size();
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// Inflates a new row and caches its child views in a ViewHolder tag when no view is
			// offered for reuse; a recycled row reuses its holder.
			if (convertView == null) {
				view = inflater.inflate(
						R.layout.comment_me_weibo_item, null);
				holder = new ViewHolder();
				holder.frame = (ImageView) view
						.findViewById(R.id.avatar_frame);
				holder.verifiedIcon = (ImageView) view
						.findViewById(R.id.verified_icon);
				holder.countText = (TextView) view
						.findViewById(R.id.count_text);
				holder.avatar = (ImageView) view
						.findViewById(R.id.avatar);
				holder.nameText = (TextView) view
						.findViewById(R.id.name_text);
				holder.contentText = (TextViewFixTouchConsume) view
						.findViewById(R.id.content_text);
				holder.parentLayout = (LinearLayout) view
						.findViewById(R.id.parent_layout);
				holder.parentText = (TextViewFixTouchConsume) view
						.findViewById(R.id.parent_text);
				holder.extraText = (TextView) view
						.findViewById(R.id.extra_text);
				holder.timeText = (TextView) view
						.findViewById(R.id.time_text);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			if (statuses == null) {
				view = null;
			} else {
				// A position past the end of the list returns a null view instead of throwing.
				if (statuses.size() < position + 1) {
					view = null;
				} else {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Type 0 rows show a user: avatar image type 0, the user's screen name, and
					// the parent as "reply to my comment" or "reply to my weibo".
					if (statuses.get(position).getWeibo_type() == 0) {
						holder.frame
								.setBackgroundResource(R.drawable.user_frame_bg);
						String avatarUrl = "";
						User user = statuses.get(position).getUser();
						if (user != null) {
							if (user.getProfileImageURL() != null) {
								avatarUrl = user.getProfileImageURL()
										.toString();
							}
						}
						// The avatar id joins a fixed prefix, the status id and the url. It is set
						// as the ImageView tag and passed to ImageViewCallback, tying an image
						// that arrives later to this row.
						String avatarId = "MentionMeWeiBo"
								+ statuses.get(position).getId() + avatarUrl;
						holder.avatar.setTag(avatarId);
						Bitmap bitmap = this.loadAvatar(0, 0, true, avatarUrl,
								position, avatarId);
						if (bitmap != null) {
							holder.avatar.setImageBitmap(bitmap);
						} else {
							holder.avatar
									.setImageResource(R.drawable.default_avatar);
						}
						if (user != null) {
							holder.nameText.setText(user.getScreenName());
						}
						String content = statuses.get(position).getText();
						textLinker.setMentionText(CommentMeWeiBo.this, content,
								holder.contentText, true, statuses
										.get(position).getWeibo_type());
						Status parentStatus = statuses.get(position)
								.getParent_status();
						if (parentStatus != null) {
							holder.parentLayout.setVisibility(View.VISIBLE);
							if (statuses.get(position).isReplyComment()) {
								holder.parentText.setText("回复我的评论: \""
										+ " 回复 " + parentStatus.getText()
										+ "...  \"");
							} else {
								holder.parentText.setText("回复我的微博: \" "
										+ parentStatus.getText() + "...  \"");
							}
							textLinker.setMentionText(CommentMeWeiBo.this,
									parentStatus.getText(), holder.parentText,
									true,
									statuses.get(position).getWeibo_type());
						} else {
							holder.parentLayout.setVisibility(View.GONE);
						}
						// getUser() is null-checked here as above, so a type 0 status without a
						// user is shown as not verified.
						if (user != null && user.isVerified()) {
							holder.verifiedIcon.setVisibility(View.VISIBLE);
							param.setMargins(0, 0, 0, 0);
							param.gravity = Gravity.CENTER;
							holder.frame.setLayoutParams(param);
							holder.frame
									.setBackgroundResource(R.drawable.user_frame_bg);
						} else {
							holder.verifiedIcon.setVisibility(View.GONE);
							param.setMargins(0, 4, 0, 0);
							param.gravity = Gravity.CENTER;
							holder.frame.setLayoutParams(param);
							holder.frame
									.setBackgroundResource(R.drawable.user_frame_bg);
						}
					} else {
						// Other types show a notification owner. The avatar is loaded as image
						// type 1, and the placeholder is set before the load so a recycled row
						// never shows an earlier avatar while waiting.
						holder.frame
								.setBackgroundResource(R.drawable.owner_frame_bg);
						Notification2 notification = null;
						String avatarUrl = "";
						notification = statuses.get(position).getOwner();
						if (notification != null) {
							avatarUrl = notification.getUrl();
						}
						String avatarId = "MentionMeWeiBo"
								+ statuses.get(position).getId() + avatarUrl;
						holder.avatar.setTag(avatarId);
						holder.avatar
								.setImageResource(R.drawable.default_avatar);
						Bitmap bitmap = this.loadAvatar(0, 1, true, avatarUrl,
								position, avatarId);
						if (bitmap != null) {
							holder.avatar.setImageBitmap(bitmap);
						} else {
							holder.avatar
									.setImageResource(R.drawable.default_avatar);
						}
						if (notification != null) {
							holder.nameText.setText(notification.getName());
							int hostType = statuses.get(position).getOwner()
									.getIdentity();
							// Identity 1 marks a host: the name gets a suffix and the host color.
							// Identity 0 gets the owner color, and any other identity leaves the
							// color unchanged.
							if (hostType == 1) {
								holder.nameText.setText(statuses
										.get(position).getOwner().getName()
										+ "(主持人)");
								holder.nameText
										.setTextColor(getResources()
												.getColor(
														R.color.host_name));
							} else if (hostType == 0) {
								holder.nameText
										.setTextColor(getResources()
												.getColor(
														R.color.owner_name));
							}
						}
						String content = statuses.get(position).getText();
						holder.contentText.setText(content);
						textLinker.setMentionText(CommentMeWeiBo.this, content,
								holder.contentText, true, statuses
										.get(position).getWeibo_type());
						Status parentStatus = statuses.get(position)
								.getParent_status();
						if (parentStatus != null) {
							holder.parentLayout.setVisibility(View.VISIBLE);
							holder.parentText.setText("回复我的微博: \" "
									+ parentStatus.getText() + "...  \"");
							textLinker.setMentionText(CommentMeWeiBo.this,
									parentStatus.getText(), holder.parentText,
									true,
									statuses.get(position).getWeibo_type());
						} else {
							holder.parentLayout.setVisibility(View.GONE);
						}
						// If the shown name equals one of five fixed names, the row gets the
						// station frame with no top margin. Any other name gets the owner frame
						// with a top margin of 4, and the verified icon is hidden in both cases.
						if (!holder.nameText.getText().toString()
								.equals("986路上好朋友")
								&& !holder.nameText.getText().toString()
										.equals("辽宁都市广播")
								&& !holder.nameText.getText().toString()
										.equals("沈阳新闻广播1045")
								&& !holder.nameText.getText().toString()
										.equals("沈阳广播电视台")
								&& !holder.nameText.getText().toString()
										.equals("娱乐二人转的微博")) {
							holder.verifiedIcon.setVisibility(View.GONE);
							param.setMargins(0, 4, 0, 0);
							param.gravity = Gravity.CENTER;
							holder.frame.setLayoutParams(param);
							holder.frame
									.setBackgroundResource(R.drawable.owner_frame_bg);
						} else {
							holder.verifiedIcon.setVisibility(View.GONE);
							param.setMargins(0, 0, 0, 0);
							param.gravity = Gravity.CENTER;
							holder.frame.setLayoutParams(param);
							holder.frame
									.setBackgroundResource(R.drawable.station_frame_bg);
						}
					}
					holder.avatar.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.avatar_bg));
					// Each bind attaches a fresh click listener with the current position, so a
					// recycled row never opens the status it showed before.
					holder.avatar.setOnClickListener(new OpenOwnerClickListener(
							this, position));
					// The creation time is turned into a string and passed to
					// CommonUtils.formatRelativeTime for display.
					holder.timeText
							.setText(CommonUtils.formatRelativeTime(statuses
									.get(position).getTime_created() + ""));
				}
			}
			return view;
		}

		// Retries the load once after freeing memory on OutOfMemoryError
		private Bitmap loadAvatar(int imageSize, int imageType,
				boolean checkDownloadFlag, String imageUrl, int position,
				String imageId) {
			Bitmap bitmap = null;
			ImageViewCallback callback = null;
			try {
				// The callback is created inside the try, so if that constructor itself runs out
				// of memory, the retry gets a null callback.
				callback = new ImageViewCallback(this, imageId);
				bitmap = imageLoader.loadBitmap(imageSize, imageType, 0,
						checkDownloadFlag, imageUrl, callback);
			} catch (java.lang.OutOfMemoryError e) {
				System.gc();
				bitmap = imageLoader.loadBitmap(imageSize, imageType, 0,
						checkDownloadFlag, imageUrl, callback);
			}
			return bitmap;
		}
	}

	static class ViewHolder {
		ImageView frame;
		ImageView avatar;
		ImageView verifiedIcon;
		TextView countText;
		TextView nameText;
		TextViewFixTouchConsume contentText;
		LinearLayout parentLayout;
		TextViewFixTouchConsume parentText;
		TextView extraText;
		TextView timeText;
	}

	@Override
	public void onDestroy() {
		// Sets destroyed before unregistering and clearing, so a running StatusLoadThread that
		// finishes after this point posts nothing.
		MyApp.playing = true;
		destroyed = true;
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		// Clears the shared list in place, so the adapter holding it sees zero rows.
		if (statuses != null) {
			statuses.clear();
		}
		super.onDestroy();
	}

	/**
	 * Builds the "last updated" label from the string resource and the current time, formatted to
	 * the minute. A new formatter is made on each call.
	 */
	public String getLastUpdateText() {
		String lastUpdateText = null;
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		lastUpdateText = this.getResources().getString(
				R.string.last_update)
				+ format.format(date);
		return lastUpdateText;
	}
}
