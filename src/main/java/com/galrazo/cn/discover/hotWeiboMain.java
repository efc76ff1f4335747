/*
 * Shows a pull-to-refresh list of posts with images, retweets and playable voice clips, fetching
 * each page on a background thread and updating views from the result. onCreate starts a
 * WeiboLoadThread that writes loadedStatuses and posts the load type to the handler;
 * onLoadFinished then builds the adapter (initial load), replaces the list (refresh) or appends to
 * it (load more). The statuses list is shared by the activity, WeiboListAdapter, the broadcast
 * receiver and RadioVoiceHelper. The static MyApp fields latestWeiboId and cacheManager carry the
 * paging marker and the current clip between them. Voice rows check a local download folder to
 * decide whether to play a stored file, ask before a large mobile download, or download through
 * RadioVoiceHelper, and playback runs in RadioService. Broadcasts keep rows in step with playback
 * state, downloads, follow changes and tab selection.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.RadioVoiceHelper;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.getui.PushNotifier;
import com.galrazo.cn.weibo.DensityUtil;
import com.galrazo.cn.weibo.MentionHelper;
import com.galrazo.cn.weibo.PullToRefreshView;
import com.galrazo.cn.weibo.StatusMerger;
import com.galrazo.cn.weibo.TextViewFixTouchConsume;
import com.galrazo.cn.weibo.HttpTask;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weibo4android.Count;
import weibo4android.Status;

public class hotWeiboMain extends Activity {
	private static final String WEIBO_TAG = "MyWeiBo";
	/**
	 * Download folder below the external storage root; getDownloadState looks for a clip's file
	 * name directly inside it.
	 */
	private static final String DOWNLOAD_PATH = "/ICR/RadioStation/download";

	/**
	 * Tab codes kept in currentType; a load thread started for one tab drops its result if
	 * currentType has changed by the time it finishes.
	 */
	private static final int TYPE_HOT = 0;
	private static final int TYPE_LATEST = 1;

	public NotificationManager notificationManager;
	private ImageLoader imageLoader;
	private MyBroadCastReceiver broadcastReceiver;
	private MentionHelper textLinkHelper;

	private LinearLayout emptyLayout;
	private ListView statusListView;
	private LinearLayout loadingLayout;
	private ProgressBar loadingProgress;
	private TextView loadingText;
	private TextView updateTimeText;
	private LinearLayout headerLayout;

	/**
	 * Null until setupAdapter runs, which happens only after the first load or the offline
	 * decision.
	 */
	WeiboListAdapter weiboAdapter;

	String emptyHint = "";
	String loadingHint = "";
	String firstLabel = "";
	String secondLabel = "";
	String refreshLabel = "";
	String loadMoreLabel = "";
	String noMoreLabel = "";
	String tabLabel = "";

	private boolean allowRefresh = true;
	int currentType = TYPE_HOT;

	/**
	 * Result slot written by WeiboLoadThread before it posts to the handler; null means the
	 * request failed, an empty list means nothing came back, and the on*Loaded methods read it
	 * afterwards.
	 */
	private List<Status> loadedStatuses;
	/**
	 * List the adapter renders; it is replaced on refresh, appended to on load more, cleared in
	 * place on tab switch and destroy, and passed with the adapter to RadioVoiceHelper.
	 */
	List<Status> statuses;
	private List<Count> counts;
	private StatusMerger weiboConfig;

	private PullToRefreshView pullRefreshView;
	private View footerView;
	private LinearLayout loadMoreLayout;
	ProgressBar loadMoreProgress;

	/**
	 * Set in onDestroy so a load thread still running does not post its result to a finished
	 * activity.
	 */
	boolean destroyed = false;
	boolean refreshing = false;
	int pageIndex = 0;
	int requestCount = 0;
	/**
	 * Page size for every request; a list holding at least this many rows also gets the load-more
	 * footer.
	 */
	private int pageSize = 15;
	boolean initialLoading = false;
	boolean updating = false;
	boolean closed = false;

	/**
	 * Without the station data in MyApp the activity restarts the app from the splash screen with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes before inflating anything. Otherwise, with a network
	 * the first page is fetched on a background thread; offline the adapter is built at once over
	 * a null list, so the empty view shows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_hot_weibo);
			initViews();
			if (NetworkUtil.isNetworkAvailable(this)) {
				initialLoading = true;
				// Type 0 is the initial load, which onLoadFinished routes to onInitialLoaded.
				new WeiboLoadThread(0, currentType).start();
			} else {
				setupAdapter();
			}
		}
	}

	/**
	 * Registers the broadcast receiver before the list exists, so broadcasts can arrive while the
	 * first page is still loading; the receiver's state and login branches check weiboAdapter for
	 * null. MyApp.lastUpdateTime and MyApp.latestWeiboId are reset to 0 so paging starts fresh,
	 * and the loading panel shown here is hidden later by setupAdapter.
	 */
	private void initViews() {
		registerReceiver3();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		imageLoader = ImageLoader.getInstance();
		textLinkHelper = new MentionHelper();
		MyApp.playing = true;
		MyApp.lastUpdateTime = 0;
		MyApp.latestWeiboId = 0;
		weiboConfig = new StatusMerger(this, WEIBO_TAG);

		pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnRefreshListener(new PullRefreshListener(this));

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		statusListView = (ListView) findViewById(R.id.weibo_list);
		updateTimeText = (TextView) findViewById(R.id.update_time_text);
		loadingProgress = (ProgressBar) findViewById(R.id.progress_bar);
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setVisibility(View.VISIBLE);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		initExtra();

		emptyHint = getResources().getString(R.string.empty_hint);
		loadingHint = getResources().getString(R.string.loading_hint);
		firstLabel = getResources().getString(R.string.first_label);
		secondLabel = getResources().getString(R.string.second_label);
		refreshLabel = getResources().getString(R.string.refresh_label);
		loadMoreLabel = getResources().getString(R.string.load_more_label);
		noMoreLabel = getResources().getString(R.string.no_more_label);
		tabLabel = getResources().getString(R.string.tab_label);

		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.setOnClickListener(new BackClickListener(this));
	}

	private void initExtra() {
	}

	/**
	 * Adds the load-more footer at most once: the footerView null check stops a second add, and
	 * nothing is added while statuses is null or shorter than pageSize, e.g. 14 rows with a page
	 * size of 15. updateFooter clears footerView when it removes the footer, so a later call can
	 * add it again.
	 */
	private void addLoadMoreFooter() {
		if (footerView == null) {
			if (statuses == null) {
				return;
			}
			if (statuses.size() >= pageSize) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				footerView = inflater.inflate(R.layout.load_more_footer, null);
				loadMoreLayout = (LinearLayout) footerView
						.findViewById(R.id.load_more_layout);
				loadMoreProgress = (ProgressBar) footerView
						.findViewById(R.id.load_more_progress);
				loadMoreLayout.setOnClickListener(new LoadMoreClickListener(
						this));
				// The inner load_more_layout, not footerView itself, goes into the list, so
				// removeFooterView must be given loadMoreLayout.
				statusListView.addFooterView(loadMoreLayout);
			}
		}
	}

	/**
	 * Any index other than 0 selects the latest tab.
	 */
	private void onTabSelected(int index) {
		if (index == 0) {
			switchToType0();
		} else {
			switchToType1();
		}
	}

	private void switchToType1() {
		if (currentType != TYPE_LATEST) {
			currentType = TYPE_LATEST;
			// Switching tabs empties the shared list in place, so any reference still held
			// elsewhere also sees it empty, and starts a refresh that loads the new tab. The footer
			// is updated before notifying, so the adapter and footer agree on the size.
			if (statuses != null && statuses.size() > 0) {
				statuses.clear();
				updateFooter();
				if (weiboAdapter != null) {
					// In this tab the pull-down refresh header is shown only when
					// MyApp.autoLoadIntegral is set; switchToType0 shows it whenever the refresh
					// view exists.
					if (MyApp.autoLoadIntegral && pullRefreshView != null) {
						pullRefreshView.headerRefreshing();
					}
					weiboAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Mirror of switchToType1 for the hot tab; the list is cleared only when it held rows, so
	 * switching with an empty list changes currentType without starting a refresh.
	 */
	private void switchToType0() {
		if (currentType != TYPE_HOT) {
			currentType = TYPE_HOT;
			if (statuses != null && statuses.size() > 0) {
				statuses.clear();
				updateFooter();
				if (weiboAdapter != null) {
					if (pullRefreshView != null) {
						pullRefreshView.headerRefreshing();
					}
					if (statuses != null && statuses.size() != 0) {
						updateLatestIds(statuses);
					}
					weiboAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Scans the list from its last element backwards: latest1 becomes the id of the last type-1
	 * status and latest0 the id of the last type-0 status, since each is taken only while still 0.
	 * For [type 0 id 5, type 1 id 7, type 1 id 9] that gives latest1 = 9 and latest0 = 5. A status
	 * whose id is 0 leaves its slot open for an earlier one.
	 */
	private void updateLatestIds(List<Status> weibos) {
		if (weibos == null) {
			return;
		}
		int len = weibos.size();
		long latest1 = 0;
		long latest0 = 0;
		for (int i = 0; i < len; i++) {
			Status status = weibos.get(len - 1 - i);
			if (status != null) {
				if (status.getWeibo_type() == 1) {
					if (latest1 == 0) {
						latest1 = status.getId();
					}
				} else {
					if (latest0 == 0) {
						latest0 = status.getId();
					}
				}
			}
		}

		// A non-zero id stored in the database for this user and tag takes precedence over latest1
		// and also sets the merger's top flag; latest0 becomes MyApp.lastUpdateTime in every case.
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		long usefulId = db.getUsefulWeiboId(MyApp.userId, WEIBO_TAG);
		db.closeDatabase();

		if (usefulId != 0) {
			MyApp.latestWeiboId = usefulId;
			if (weiboConfig != null) {
				weiboConfig.setTopFlag(true);
			}
		} else {
			MyApp.latestWeiboId = latest1;
		}
		MyApp.lastUpdateTime = latest0;
	}

	/**
	 * The filter carries seven actions, each handled by MyBroadCastReceiver; onDestroy unregisters
	 * the receiver.
	 */
	public void registerReceiver3() {
		broadcastReceiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionDownload);
		filter.addAction(MyApp.actionSetFollow);
		filter.addAction(MyApp.actionFinishActivity);
		filter.addAction(MyApp.actionSelectWeiboShow);
		filter.addAction(MyApp.actionCurrentEpg);
		this.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Dispatches on the load type carried by the request: 0 initial, 1 pull-to-refresh, 2 load
	 * more; other values are ignored.
	 */
	public void onLoadFinished(int type) {
		switch (type) {
		case 0:
			onInitialLoaded();
			break;
		case 1:
			onRefreshLoaded();
			break;
		case 2:
			onMoreLoaded();
			break;
		}
	}

	/**
	 * Stops the pull-down animation first, stamping the current time, whatever the outcome. On
	 * failure the old rows stay; an empty result also keeps them but sets latestWeiboId to -1, so
	 * a later load-more returns an empty page without a request; otherwise the fetched page
	 * replaces the list and latestWeiboId becomes the last row's id.
	 */
	private void onRefreshLoaded() {
		pullRefreshView.onRefreshComplete(getUpdateTimeText());
		if (loadedStatuses == null) {
			Toast.makeText(this, "更新失败，请检查网络连接", Toast.LENGTH_LONG).show();
		} else if (loadedStatuses.size() == 0) {
			MyApp.latestWeiboId = -1;
		} else {
			MyApp.latestWeiboId = loadedStatuses.get(loadedStatuses.size() - 1)
					.getId();
			statuses = loadedStatuses;
		}
		updateEmptyView();
		updateFooter();
		weiboAdapter.notifyDataSetChanged();
		refreshing = false;
	}

	/**
	 * A failed first load still gets an empty list rather than null, so later appends and the
	 * receiver find a list; setupAdapter then shows the empty view for it.
	 */
	private void onInitialLoaded() {
		if (loadedStatuses == null) {
			Toast.makeText(this, "热门微博获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
			statuses = new ArrayList<Status>();
		} else if (loadedStatuses.size() == 0) {
			MyApp.latestWeiboId = -1;
			statuses = loadedStatuses;
		} else {
			MyApp.latestWeiboId = loadedStatuses.get(loadedStatuses.size() - 1)
					.getId();
			statuses = loadedStatuses;
		}
		setupAdapter();
	}

	/**
	 * Appends the next page to the existing list instead of replacing it. Failure and empty
	 * results only hide the footer spinner and toast; an empty page leaves latestWeiboId as it
	 * was, so the next tap requests again.
	 */
	private void onMoreLoaded() {
		if (loadedStatuses == null) {
			loadMoreProgress.setVisibility(View.GONE);
			Toast.makeText(this, R.string.load_more_failed, Toast.LENGTH_LONG)
					.show();
		} else if (loadedStatuses.size() == 0) {
			loadMoreProgress.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_more_weibo, Toast.LENGTH_LONG)
					.show();
		} else {
			MyApp.latestWeiboId = loadedStatuses.get(loadedStatuses.size() - 1)
					.getId();
			statuses.addAll(loadedStatuses);
			weiboAdapter.notifyDataSetChanged();
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the list UI once data or the offline decision is ready: empty view first, loading
	 * panel hidden, then a new adapter over statuses, the footer if the list is long enough, and
	 * the scroll and item-click listeners.
	 */
	private void setupAdapter() {
		updateEmptyView();
		loadingProgress.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);

		weiboAdapter = new WeiboListAdapter(this);
		addLoadMoreFooter();
		statusListView.setDivider(null);
		statusListView.setAdapter(weiboAdapter);
		ScrollStateListener listener = new ScrollStateListener(this);
		statusListView.setOnScrollListener(listener);
		statusListView.setOnItemClickListener(new WeiboItemClickListener(this));
	}

	/**
	 * Type 0 uses the default avatar as stub, empty-URI and failure image; any other type uses the
	 * default picture. Images are cached in memory and on disk. Callers pass TYPE_HOT (0) for
	 * avatars and 1 for thumbnails.
	 */
	private DisplayImageOptions buildDisplayOptions(int type) {
		int drawableId = 0;
		if (type == 0) {
			drawableId = R.drawable.default_avatar;
		} else {
			drawableId = R.drawable.default_image;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	/**
	 * The message is set as the dialog title, not its body; confirm runs LoginDialogClickListener
	 * and cancel runs DismissDialogClickListener.
	 */
	void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(R.string.confirm,
				new LoginDialogClickListener(this));
		builder.setNegativeButton(R.string.cancel,
				new DismissDialogClickListener(this));
		builder.show();
	}

	/**
	 * Appends the current time, formatted as year-month-day hour:minute with the CHINA locale, to
	 * the last-updated label; a new formatter is built on each call.
	 */
	public String getUpdateTimeText() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		String text = getResources().getString(R.string.last_updated);
		return text + format.format(now);
	}

	/**
	 * Keeps the footer in line with the list length: at pageSize rows or more it is added if
	 * absent, below that it is removed and footerView reset, e.g. after a tab switch empties the
	 * list.
	 */
	private void updateFooter() {
		if (statuses != null && statuses.size() >= pageSize) {
			addLoadMoreFooter();
		} else {
			if (footerView != null && statusListView != null) {
				statusListView.removeFooterView(loadMoreLayout);
				footerView = null;
			}
		}
	}

	/**
	 * Null and empty lists both show the empty layout and hide the list.
	 */
	private void updateEmptyView() {
		if (statuses == null || statuses.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			statusListView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			statusListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the cached rows for this user and tag with the given list, on the hot tab only. A
	 * null or empty list returns before deleting, so the previous cache stays. After the rows, the
	 * useful id is stored from MyApp.latestWeiboId when the merger's top flag is set and deleted
	 * otherwise, including when there is no merger. The database is opened and closed on each
	 * call.
	 */
	private void saveToDatabase(List<Status> weibos, String userId, String tag) {
		if (weibos == null || weibos.size() == 0) {
			return;
		}
		if (currentType != TYPE_HOT) {
			return;
		}
		AppDatabase database = new AppDatabase(this);
		database.openDatabase();
		database.deleteWeibo(userId, tag);
		for (int i = 0; i < weibos.size(); i++) {
			database.saveStatus(weibos.get(i), userId, tag);
		}
		if (weiboConfig != null) {
			if (weiboConfig.isTopFlag()) {
				database.saveUsefulWeiboId(MyApp.latestWeiboId, MyApp.userId,
						tag);
			} else {
				database.deleteUsefulWeiboId(MyApp.userId, tag);
			}
		} else {
			database.deleteUsefulWeiboId(MyApp.userId, tag);
		}
		database.closeDatabase();
	}

	/**
	 * Back finishes the activity through finish().
	 */
	@Override
	public void onBackPressed() {
		super.finish();
	}

	/**
	 * Cancels notification id 10 through PushNotifier.notifier, when it exists, before resuming,
	 * and reports the resume to StatService.
	 */
	@Override
	protected void onResume() {
		if (PushNotifier.notifier != null) {
			PushNotifier.notifier.cancel(10);
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Marks the activity destroyed before anything else so load threads finishing now discard
	 * their result, unregisters the receiver, and empties the shared lists in place; any other
	 * holder of the same list object sees it empty too.
	 */
	@Override
	public void onDestroy() {
		MyApp.playing = true;
		destroyed = true;
		if (broadcastReceiver != null) {
			this.unregisterReceiver(broadcastReceiver);
		}
		if (statuses != null) {
			statuses.clear();
		}
		if (counts != null) {
			counts.clear();
		}
		super.onDestroy();
	}

	/**
	 * Share service whose SSO handlers receive this activity's results; onActivityResult forwards
	 * each result to the handler registered for its request code, if any.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler handler = shareService.getConfig()
				.getSsoHandler(requestCode);
		if (handler != null) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Loader for one request. The tab it was created for is checked before the fetch and again
	 * before posting, so a tab switch or onDestroy in between drops the result, though
	 * loadedStatuses is still overwritten in that case.
	 */
	class WeiboLoadThread extends Thread {
		private int type = 0;
		private int weiboTab = 0;

		public WeiboLoadThread(int refreshType, int tab) {
			this.type = refreshType;
			this.weiboTab = tab;
		}

		@Override
		public void run() {
			if (weiboTab != currentType) {
				return;
			}
			// Types 0 and 1 make the same request; type 2 differs only by passing
			// MyApp.latestWeiboId, whose value -1 yields an empty page.
			switch (type) {
			case 0:
				loadedStatuses = fetchStatuses(pageSize, 0, 0, weiboTab);
				break;
			case 1:
				loadedStatuses = fetchStatuses(pageSize, 0, 0, weiboTab);
				break;
			case 2:
				loadedStatuses = fetchStatuses(pageSize, 0, MyApp.latestWeiboId,
						weiboTab);
				break;
			}
			if (!destroyed && weiboTab == currentType) {
				// arg1 carries the load type, 0, 1 or 2, for onLoadFinished.
				Message msg = handler.obtainMessage(1, type, 0);
				handler.sendMessage(msg);
			}
		}

		/**
		 * maxId only matters as -1, which returns a new empty list without a request. Otherwise
		 * the request carries pageSize and the number of rows already held (0 when there is no
		 * list), e.g. 15 and 30 for a load-more on a 30-row list.
		 */
		public List<Status> fetchStatuses(int pageSize, long sinceId,
				long maxId, int index) {
			List<Status> newStatuses;
			if (maxId == -1) {
				newStatuses = new ArrayList<Status>();
			} else {
				HttpTask api = new HttpTask();
				if (statuses != null) {
					newStatuses = api.getHotWires(pageSize,statuses.size());
				} else {
					newStatuses = api.getHotWires(pageSize,0);
				}
			}
			return newStatuses;
		}
	}

	/**
	 * Grid of retweet thumbnails that pads to whole rows of three below nine images; cells past
	 * the URL list open the detail view instead of an image.
	 */
	class RetweetImageGridAdapter extends BaseAdapter {
		private List<String> imageUrls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();
		Status status;
		int position;

		public RetweetImageGridAdapter(Context context) {

		}

		public RetweetImageGridAdapter(Context context, Status status,
				int position) {
			super();
			this.status = status;
			this.position = position;
		}

		public void setImageUrls(List<String> imageUrls1) {
			imageUrls = imageUrls1;
		}

		public void setOriginalUrls(List<String> originalUrls2) {
			originalUrls = originalUrls2;
		}

		/**
		 * Rounds short lists up: 0 to 2 images give 3 cells, 4 or 5 give 6, 7 or 8 give 9; exactly
		 * 3, 6 or 9 and anything above 9 keep their own count. For 4 images the grid shows 6
		 * cells, and the last two get no image load.
		 */
		@Override
		public int getCount() {
			int gridImageNumber = 0;
			int length = imageUrls.size();
			if (length < 3) {
				gridImageNumber = 3;
			} else if (length > 3 && length < 6) {
				gridImageNumber = 6;
			} else if (length > 6 && length < 9) {
				gridImageNumber = 9;
			} else {
				gridImageNumber = imageUrls.size();
			}
			return gridImageNumber;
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
		 * Cells are fixed 80 dp squares created once and reused through convertView. Positions
		 * with a URL load the thumbnail and get a ThumbImageClickListener for that position;
		 * padding cells get a WeiboDetailClickListener.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(hotWeiboMain.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						DensityUtil.dipToPx(hotWeiboMain.this, 80.0F), DensityUtil
								.dipToPx(hotWeiboMain.this, 80.0F)));
			} else {
				imageView = (ImageView) convertView;
			}
			if (imageUrls.size() > position) {
				imageLoader.displayImage(imageUrls.get(position), imageView,
						buildDisplayOptions(1));
				String url = originalUrls.get(position);
				imageView.setOnClickListener(new ThumbImageClickListener(this,
						position));
			} else {
				imageView.setOnClickListener(new WeiboDetailClickListener(this));
			}
			return imageView;
		}
	}

	/**
	 * Grid for a post's own thumbnails, one cell per URL with no padding; each cell opens the
	 * original image at its position. imageUrls and originalUrls are read by the same position, so
	 * originalUrls must be at least as long as imageUrls.
	 */
	class ImageGridAdapter extends BaseAdapter {
		private List<String> imageUrls = new ArrayList<String>();
		List<String> originalUrls = new ArrayList<String>();

		public ImageGridAdapter(Context context) {

		}

		public void setImageUrls(List<String> imageUrls1) {
			imageUrls = imageUrls1;
		}

		public void setOriginalUrls(List<String> originalUrls2) {
			originalUrls = originalUrls2;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(hotWeiboMain.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						DensityUtil.dipToPx(hotWeiboMain.this, 80.0F), DensityUtil
								.dipToPx(hotWeiboMain.this, 80.0F)));
			} else {
				imageView = (ImageView) convertView;
			}
			imageLoader.displayImage(imageUrls.get(position), imageView,
					buildDisplayOptions(1));
			String url = originalUrls.get(position);
			imageView.setOnClickListener(new OriginalImageClickListener(this,
					position));
			return imageView;
		}
	}

	/**
	 * Adapter over the activity's statuses field; it reads the field on each call, so replacing
	 * the list in the activity takes effect on the next notifyDataSetChanged.
	 */
	class WeiboListAdapter extends BaseAdapter {
		final hotWeiboMain outer = hotWeiboMain.this;
		private LayoutInflater inflater;

		public WeiboListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can exist before the first load.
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

		/**
		 * Returns 0 when the clip's file exists in the download folder on mounted external
		 * storage, 1 when storage is mounted but the file is absent, and 2 when storage is not
		 * mounted. Callers pass only the file name, taken after the last '/' of the audio URL.
		 */
		private int getDownloadState(String value) {
			int result = 1;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String downPath = Environment.getExternalStorageDirectory()
						+ DOWNLOAD_PATH;
				File file3 = new File(downPath + "/" + value);
				if (file3.exists()) {
					result = 0;
				} else {
					result = 1;
				}
			} else {
				result = 2;
			}
			return result;
		}

		/**
		 * New rows inflate the layout once and cache every child in a ViewHolder stored as the
		 * view's tag; recycled rows reuse it, so each branch below has to set every view's
		 * visibility and content, or values from the row this view showed before stay visible.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.weibo_list_item, null);
				holder = new ViewHolder();
				holder.contentLayout = (RelativeLayout) convertView
						.findViewById(R.id.content_layout);
				holder.avatarBorder = (ImageView) convertView
						.findViewById(R.id.avatar_border);
				holder.verifiedIcon = (ImageView) convertView
						.findViewById(R.id.verified_icon);

				holder.downloadProgress = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
				holder.progressText = (TextView) convertView
						.findViewById(R.id.progress_text);
				// Progress text starts hidden; bindAudio sets its value but not its visibility.
				holder.progressText.setVisibility(View.GONE);

				holder.audioLengthText = (TextView) convertView
						.findViewById(R.id.audio_length_text);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.contentText = (TextViewFixTouchConsume) convertView
						.findViewById(R.id.content_text);

				holder.audioLayout = (LinearLayout) convertView
						.findViewById(R.id.audio_layout);
				holder.audioPlayGif = (GifView) convertView
						.findViewById(R.id.audio_play_gif);
				holder.audioPlayGif.selectBackground(0);

				holder.audioPlayIcon = (ImageView) convertView
						.findViewById(R.id.audio_play_icon);

				holder.retweetAudioLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_audio_layout);
				holder.retweetAudioClickLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_audio_click_layout);
				holder.audioGif = (GifView) convertView
						.findViewById(R.id.retweet_audio_gif);
				holder.audioGif.selectBackground(0);
				holder.audioDownloadIcon = (ImageView) convertView
						.findViewById(R.id.retweet_audio_download_icon);
				holder.audioProgress = (ProgressBar) convertView
						.findViewById(R.id.retweet_audio_progress);
				holder.audioProgressText = (TextView) convertView
						.findViewById(R.id.retweet_audio_progress_text);
				holder.audioProgressText.setVisibility(View.GONE);
				holder.retweetAudioLength = (TextView) convertView
						.findViewById(R.id.retweet_audio_length);

				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.thumbGrid = (FixGridView) convertView
						.findViewById(R.id.thumb_grid);

				holder.retweetLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_layout);
				holder.retweetContentText = (TextViewFixTouchConsume) convertView
						.findViewById(R.id.retweet_content_text);
				holder.retweetThumbnail = (ImageView) convertView
						.findViewById(R.id.retweet_thumbnail);
				holder.retweetThumbGrid = (FixGridView) convertView
						.findViewById(R.id.retweet_thumb_grid);
				holder.sourceText = (TextView) convertView
						.findViewById(R.id.source_text);

				holder.repostIcon = (ImageView) convertView
						.findViewById(R.id.repost_icon);
				holder.commentIcon = (ImageView) convertView
						.findViewById(R.id.comment_icon);

				holder.repostCountText = (TextView) convertView
						.findViewById(R.id.repost_count_text);
				holder.praiseCountText = (TextView) convertView
						.findViewById(R.id.praise_count_text);
				holder.commentCountText = (TextView) convertView
						.findViewById(R.id.comment_count_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);

				holder.detailLayout = (RelativeLayout) convertView
						.findViewById(R.id.repost_layout);
				holder.repostLayout = (RelativeLayout) convertView
						.findViewById(R.id.comment_layout);
				holder.praiseLayout = (RelativeLayout) convertView
						.findViewById(R.id.praise_layout);
				holder.shareLayout = (RelativeLayout) convertView
						.findViewById(R.id.more_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (statuses == null) {
				return null;
			}
			if (statuses.size() < position + 1) {
				return null;
			}
			holder.audioLayout.setVisibility(View.GONE);
			// Fresh layout params for each row; both name branches apply the same centred params
			// with a 4 px top margin to the avatar frame.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Owner avatar, name and role styling are applied only for weibo types other than 0;
			// type-0 rows show the default avatar and no name.
			if (statuses.get(position).getWeibo_type() != 0) {
				holder.avatarBorder
						.setBackgroundResource(R.drawable.avatar_border_normal);
				String url = statuses.get(position).getOwner().getUrl();
				if (url != null && !url.equals("")) {
					imageLoader.displayImage(url, holder.avatar,
							buildDisplayOptions(TYPE_HOT));
				} else {
					holder.avatar
							.setImageResource(R.drawable.default_avatar);
				}

				holder.nameText.setText(statuses.get(position).getOwner()
						.getTitle());
				holder.nameText.getPaint().setFakeBoldText(true);
				// Station accounts get their own avatar frame and name colour
				if (holder.nameText.getText().toString()
						.equals("示例账号一")
						|| holder.nameText.getText().toString()
								.equals("示例账号二")
						|| holder.nameText.getText().toString()
								.equals("示例账号三")
						|| holder.nameText.getText().toString()
								.equals("示例账号四")
						|| holder.nameText.getText().toString()
								.equals("示例账号五")) {
					holder.verifiedIcon.setVisibility(View.GONE);
					params.setMargins(0, 4, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarBorder.setLayoutParams(params);
					holder.avatarBorder
							.setBackgroundResource(R.drawable.avatar_border_station);
					holder.nameText.setTextColor(getResources().getColor(
							R.color.name_highlight));
				} else {
					holder.verifiedIcon.setVisibility(View.GONE);
					params.setMargins(0, 4, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarBorder.setLayoutParams(params);
					holder.avatarBorder
							.setBackgroundResource(R.drawable.avatar_border_normal);
					holder.nameText
							.setTextColor(getResources()
									.getColor(
											R.color.name_normal));
				}
				// Identity 1 appends a fixed suffix to the name and uses the highlight colour; 0
				// forces the normal colour; any other value keeps the colour chosen above.
				int type = statuses.get(position).getOwner().getIdentity();
				if (type == 1) {
					holder.nameText.setText(statuses.get(position).getOwner()
							.getTitle()
							+ "(主持人)");
					holder.nameText
							.setTextColor(getResources()
									.getColor(
											R.color.name_highlight));
				} else if (type == 0) {
					holder.nameText
							.setTextColor(getResources()
									.getColor(
											R.color.name_normal));
				}
			} else {
				holder.avatar.setImageResource(R.drawable.default_avatar);
				holder.nameText.setText("");
			}
			// Every row gets the avatar background and an OwnerClickListener for its position,
			// whatever its type.
			holder.avatar
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.avatar_background));
			holder.avatar.setOnClickListener(new OwnerClickListener(this,
					position));

			// The creation time is turned into a string before it is formatted as relative time.
			holder.timeText.setText(CommonUtils
					.formatRelativeTime(statuses.get(position)
							.getTime_created() + ""));

			bindAudio(holder, position);
			// Each counter shows a fixed word instead of 0 and a formatted count otherwise.
			long comments = statuses.get(position).getComments_count();
			if (comments == 0) {
				holder.commentCountText.setText("评论");
			} else {
				holder.commentCountText.setText(CommonUtils
						.formatLongCount(comments));
			}
			long reposts = statuses.get(position).getReposts_count();
			if (reposts == 0) {
				holder.repostCountText.setText("转发");
			} else {
				holder.repostCountText.setText(CommonUtils
						.formatLongCount(reposts));
			}
			long likes = statuses.get(position).getPraise_count();
			if (likes == 0) {
				holder.praiseCountText.setText("赞");
			} else {
				holder.praiseCountText.setText(CommonUtils
						.formatLongCount(likes));
			}
			// No single thumbnail hides both image views; a thumbnail without a pics list shows
			// the single view; a pics list shows the grid, listing thumbnail_pic first followed by
			// each entry of thumbnail_pics. The grid adapter is rebuilt on every bind.
			String thumbnail = statuses.get(position).getThumbnail_pic();
			String thumbnails = statuses.get(position).getThumbnail_pics();
			if (thumbnail == null || "".equals(thumbnail)) {
				holder.thumbnail.setVisibility(View.GONE);
				holder.thumbGrid.setVisibility(View.GONE);
			} else {
				if (thumbnails == null || "".equals(thumbnails)) {
					holder.thumbnail.setVisibility(View.VISIBLE);
					holder.thumbGrid.setVisibility(View.GONE);
					imageLoader.displayImage(thumbnail, holder.thumbnail,
							buildDisplayOptions(1),
							new ThumbLoadingListener(this));
					holder.thumbnail.setOnClickListener(
							new OpenOriginalImageClick(this, position));
				} else {
					List<String> imageUrls = getThumbnailUrls(position,
							false);
					List<String> originalUrls = getOriginalUrls(position,
							false);
					holder.thumbnail.setVisibility(View.GONE);
					holder.thumbGrid.setVisibility(View.VISIBLE);
					ImageGridAdapter thumbnailAdapter = new ImageGridAdapter(
							hotWeiboMain.this);
					thumbnailAdapter.setImageUrls(imageUrls);
					thumbnailAdapter.setOriginalUrls(originalUrls);
					holder.thumbGrid.setAdapter(thumbnailAdapter);
				}
			}
			// The retweet block shows only when there is a retweeted status; its text is filled
			// only for weibo types other than 0, and its audio row is set by bindRetweetAudio,
			// while the else branch hides both retweet layouts.
			if (statuses.get(position).getRetweeted_status() != null) {
				holder.retweetLayout.setVisibility(View.VISIBLE);
				holder.retweetLayout.setOnClickListener(new OpenRetweetClick(
						this, position));
				if (statuses.get(position).getWeibo_type() != 0) {
					String contentText = statuses.get(position)
							.getRetweeted_status().getText();
					holder.retweetContentText.setText(contentText);
					textLinkHelper.setMentionText(hotWeiboMain.this, contentText,
							holder.retweetContentText, true, statuses.get(
									position).getWeibo_type());
				} else {
					holder.retweetContentText.setText("");
				}

				String retweetThumbnail = statuses.get(position)
						.getRetweeted_status().getThumbnail_pic();
				if (retweetThumbnail == null || "".equals(retweetThumbnail)) {
					holder.retweetThumbnail
							.setImageResource(R.drawable.default_image);
					holder.retweetThumbnail.setVisibility(View.GONE);
					holder.retweetThumbGrid.setVisibility(View.GONE);
				} else {
					String retweetThumbnails = statuses.get(position)
							.getRetweeted_status().getThumbnail_pics();
					if (retweetThumbnails == null
							|| "".equals(retweetThumbnails)) {
						holder.retweetThumbnail.setVisibility(View.VISIBLE);
						holder.retweetThumbGrid.setVisibility(View.GONE);
						imageLoader.displayImage(retweetThumbnail,
								holder.retweetThumbnail,
								buildDisplayOptions(1),
								new ThumbLoadingListener(this));
						holder.retweetThumbnail
								.setOnClickListener(new OpenRetweetImageClick(
										this, position));
					} else {
						List<String> imageUrls = getThumbnailUrls(position,
								true);
						List<String> originalUrls = getOriginalUrls(position,
								true);
						holder.retweetThumbnail.setVisibility(View.GONE);
						holder.retweetThumbGrid.setVisibility(View.VISIBLE);
						RetweetImageGridAdapter thumbnailAdapter = new RetweetImageGridAdapter(
								hotWeiboMain.this, statuses.get(position)
										.getRetweeted_status(), position);
						thumbnailAdapter.setImageUrls(imageUrls);
						thumbnailAdapter.setOriginalUrls(originalUrls);
						holder.retweetThumbGrid.setAdapter(thumbnailAdapter);
					}
				}
				bindRetweetAudio(holder, position);
			} else {
				holder.retweetLayout.setVisibility(View.GONE);
				holder.retweetAudioLayout.setVisibility(View.GONE);
			}
			if (statuses.get(position).getSource() == null
					|| "".equals(statuses.get(position).getSource())) {
				holder.sourceText.setText("");
			} else {
				// The source is treated as markup of the form <a ...>text</a>, and only the text
				// between the first '>' and the last '<' is shown. A source without that markup
				// is shown as it is.
				int index1 = statuses.get(position).getSource().indexOf('>');
				int index2 = statuses.get(position).getSource().lastIndexOf('<');
				String sourceString = statuses.get(position).getSource();
				// For "<a>x</a>" index1 is 2 and index2 is 4, giving "x". For "a>b" there is no
				// '<', index2 is -1 and the text stays whole; a source whose only '<' is at index
				// 0 and has no '>' gives an empty string.
				if (index2 > index1) {
					sourceString = sourceString.substring(index1 + 1, index2);
				}
				holder.sourceText.setText(String.format(
						getResources().getString(R.string.source_format),
						sourceString));
			}
			// Each of these binds one action-bar listener that captures the Status object at bind
			// time as well as the position.
			bindDetailClick(holder, position);
			bindRepostClick(holder, position);
			bindPraiseClick(holder, position);
			bindCommentClick(holder, position);
			return convertView;
		}

		/**
		 * Builds the grid list: thumbnail_pic first, then each ';'-separated part of
		 * thumbnail_pics. For pic "a" and pics "b;c;" the result is [a, b, c], since String.split
		 * drops trailing empty strings. Callers reach this only when thumbnail_pics is non-empty.
		 */
		private List<String> getThumbnailUrls(int position, Boolean isRetweeted) {
			List<String> imageUrls = new ArrayList<String>();
			if (!isRetweeted) {
				String thumbnails = statuses.get(position)
						.getThumbnail_pics();
				String[] thumbnailUrls = thumbnails.split(";");
				imageUrls.add(statuses.get(position).getThumbnail_pic());
				for (int i = 0; i < thumbnailUrls.length; i++) {
					imageUrls.add(thumbnailUrls[i]);
				}
				return imageUrls;
			} else {
				String thumbnails = statuses.get(position)
						.getRetweeted_status().getThumbnail_pics();
				String[] thumbnailUrls = thumbnails.split(";");
				imageUrls.add(statuses.get(position)
						.getRetweeted_status().getThumbnail_pic());
				for (int i = 0; i < thumbnailUrls.length; i++) {
					imageUrls.add(thumbnailUrls[i]);
				}
				return imageUrls;
			}
		}

		/**
		 * Built the same way from original_pic and original_pics, so index i here lines up with
		 * index i of getThumbnailUrls; the grid adapters read both lists by the same position.
		 */
		private List<String> getOriginalUrls(int position, Boolean isRetweeted) {
			List<String> imageUrls = new ArrayList<String>();
			if (!isRetweeted) {
				String originals = statuses.get(position).getOriginal_pics();
				String[] originalUrls = originals.split(";");
				imageUrls.add(statuses.get(position).getOriginal_pic());
				for (int i = 0; i < originalUrls.length; i++) {
					imageUrls.add(originalUrls[i]);
				}
				return imageUrls;
			} else {
				String originals = statuses.get(position)
						.getRetweeted_status().getOriginal_pics();
				String[] originalUrls = originals.split(";");
				imageUrls.add(statuses.get(position)
						.getRetweeted_status().getOriginal_pic());
				for (int i = 0; i < originalUrls.length; i++) {
					imageUrls.add(originalUrls[i]);
				}
				return imageUrls;
			}
		}

		private void bindDetailClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.detailLayout.setOnClickListener(new RepostClick(this, status));
		}

		private void bindRepostClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.repostLayout.setOnClickListener(
					new CommentClick(this, status, position));
		}

		private void bindPraiseClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.praiseLayout.setOnClickListener(
					new PraiseClick(this, status, position, holder));
		}

		private void bindCommentClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.shareLayout.setOnClickListener(
					new MoreMenuClickListener(this, status, position));
		}

		/**
		 * Only type-1 posts are deleted, through an asynchronous request whose DeleteWeiboCallback
		 * receives the position, type, id and dialog; any other type shows a failure toast without
		 * a request.
		 */
		private void deleteWeibo(int position, int weiboType, long id,
				DialogInterface dialog) {
			if (weiboType == 1) {
				HttpTask api = new HttpTask();
				api.asyncRequestWithId(hotWeiboMain.this, MyApp.userId,
						MyApp.loginName, id, new DeleteWeiboCallback(this,
								position, weiboType, id, dialog));
			} else {
				Toast.makeText(hotWeiboMain.this, "微博删除失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Removes a row only if the position still holds a status with the same type and id, so a
		 * row that moved or vanished while the delete request ran is left alone. The shortened
		 * list is then written to the database, which saveToDatabase does only on the hot tab, and
		 * the adapter refreshed.
		 */
		void removeStatus(int position, int weiboType, long id) {
			if (statuses != null && statuses.size() > position
					&& statuses.get(position).getWeibo_type() == weiboType
					&& statuses.get(position).getId() == id) {
				statuses.remove(position);
				if (WEIBO_TAG != null && !WEIBO_TAG.equals("")) {
					saveToDatabase(statuses, MyApp.userId, WEIBO_TAG);
				}
				weiboAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Without audio the text is shown and the audio views hidden. With audio the duration is
		 * shown, the download state picks the progress text and play icon, click and long-click
		 * listeners are attached, and text that is empty or equal to one fixed word is hidden.
		 */
		private void bindAudio(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			String audioUrl = status.getAudio();
			if (audioUrl == null || audioUrl.equals("")) {
				holder.downloadProgress.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.audioLayout.setVisibility(View.GONE);
				holder.audioLengthText.setVisibility(View.INVISIBLE);
				holder.audioPlayIcon.setVisibility(View.GONE);
				holder.commentIcon.setVisibility(View.VISIBLE);
				textLinkHelper.setMentionText(hotWeiboMain.this, status.getText()
						.toString(), holder.contentText, true, statuses.get(
						position).getWeibo_type());
			} else {
				String audioLength = CommonUtils.formatDurationText(status
						.getAudiolen());
				holder.audioLengthText.setText(audioLength);
				holder.audioLengthText.setVisibility(View.VISIBLE);

				// While the status reports a download its progress value is shown with the
				// spinner; otherwise the file on disk decides: state 0 writes 100 and hides the
				// play icon, states 1 and 2 write 0 and show it.
				if (status.isDownload()) {
					holder.progressText.setText(String.valueOf(status
							.getProgress()));
					holder.downloadProgress.setVisibility(View.VISIBLE);
					holder.audioPlayIcon.setVisibility(View.VISIBLE);
				} else {
					int state = getDownloadState(audioUrl.substring(
							audioUrl.lastIndexOf("/") + 1, audioUrl.length()));
					if (state == 0) {
						holder.progressText.setText("100");
						holder.audioPlayIcon.setVisibility(View.GONE);
					} else if (state == 1) {
						holder.progressText.setText("0");
						holder.audioPlayIcon.setVisibility(View.VISIBLE);
					} else if (state == 2) {
						holder.progressText.setText("0");
						holder.audioPlayIcon.setVisibility(View.VISIBLE);
					}
					holder.downloadProgress.setVisibility(View.GONE);
				}
				AudioClickListener audioClickListener = new AudioClickListener();
				audioClickListener.setPosition(position);
				audioClickListener.setSizeText(audioLength);
				holder.audioLayout.setOnClickListener(audioClickListener);
				PlayModeLongClick longClick = new PlayModeLongClick(this);
				holder.audioLayout.setOnLongClickListener(longClick);

				if (status.getText().toString().equals("")
						|| status.getText().toString()
								.equals("分享")) {
					holder.contentText.setVisibility(View.GONE);
				} else {
					textLinkHelper.setMentionText(hotWeiboMain.this,
							status.getText().toString(), holder.contentText,
							true, statuses.get(position).getWeibo_type());
					holder.contentText.setVisibility(View.VISIBLE);
				}
				holder.audioLayout.setVisibility(View.VISIBLE);
				holder.audioPlayGif.stopAnimation();
				// The play animation runs only when this row's play item matches
				// MyApp.cacheManager and no download is under way; stopAnimation first clears any
				// animation left from the row this view showed before.
				if (status.getPlayVoice(1)
						.isSameProgram(MyApp.cacheManager)) {
					if (status.isDownload()) {
						holder.audioPlayGif.stopAnimation();
					} else {
						holder.audioPlayGif.startAnimation();
					}
				} else {
					holder.audioPlayGif.stopAnimation();
				}
			}
		}

		/**
		 * Same steps as bindAudio for the retweeted post's clip, with the listener flagged as
		 * retweeted and a separate long-click handler; its play item is built from the outer
		 * post's id as well as the retweet.
		 */
		private void bindRetweetAudio(ViewHolder holder, int position) {
			Status retweetStatus = statuses.get(position).getRetweeted_status();
			long statusId = statuses.get(position).getId();
			if (retweetStatus != null) {
				String audioUrl = retweetStatus.getAudio();
				if (audioUrl == null || audioUrl.equals("")) {
					holder.audioProgress.setVisibility(View.GONE);
					holder.retweetAudioLayout.setVisibility(View.GONE);
					holder.retweetAudioClickLayout.setVisibility(View.GONE);
					holder.audioDownloadIcon.setVisibility(View.GONE);
				} else {
					String audioLength = CommonUtils
							.formatDurationText(retweetStatus.getAudiolen());
					holder.retweetAudioLength.setText(audioLength);
					if (retweetStatus.isDownload()) {
						holder.audioProgressText.setText(String
								.valueOf(retweetStatus.getProgress()));
						holder.audioProgress.setVisibility(View.VISIBLE);
						holder.audioDownloadIcon.setVisibility(View.VISIBLE);
					} else {
						int state = getDownloadState(audioUrl.substring(
								audioUrl.lastIndexOf("/") + 1,
								audioUrl.length()));
						if (state == 0) {
							holder.audioProgressText.setText("100");
							holder.audioDownloadIcon.setVisibility(View.GONE);
						} else if (state == 1) {
							holder.audioProgressText.setText("0");
							holder.audioDownloadIcon
									.setVisibility(View.VISIBLE);
						} else if (state == 2) {
							holder.audioProgressText.setText("0");
							holder.audioDownloadIcon
									.setVisibility(View.VISIBLE);
						}
						holder.audioProgress.setVisibility(View.GONE);
					}
					AudioClickListener audioClickListener = new AudioClickListener();
					audioClickListener.setPosition(position);
					audioClickListener.setSizeText(audioLength);
					audioClickListener.setRetweeted(true);
					holder.retweetAudioClickLayout
							.setOnClickListener(audioClickListener);
					PlayModeLongClickSecond longClick2 = new PlayModeLongClickSecond(
							this);
					holder.retweetAudioClickLayout
							.setOnLongClickListener(longClick2);

					holder.retweetAudioLayout.setVisibility(View.VISIBLE);
					holder.retweetAudioLayout
							.setOnClickListener(new OpenWeiboClick(this,
									retweetStatus, position));

					holder.retweetAudioClickLayout.setVisibility(View.VISIBLE);
					if (retweetStatus.getPlayVoiceForRetweeted(
							1, statusId).isSameProgram(
							MyApp.cacheManager)) {
						if (retweetStatus.isDownload()) {
							holder.audioGif.stopAnimation();
						} else {
							holder.audioGif.startAnimation();
						}
					} else {
						holder.audioGif.stopAnimation();
					}
				}
			}
		}

		/**
		 * bindAudio sets position and duration text, and bindRetweetAudio also sets the retweeted
		 * flag; onClick reads them back, picks the row's own or retweeted status from statuses by
		 * position, and acts on that clip's download state.
		 */
		class AudioClickListener implements View.OnClickListener {
			final WeiboListAdapter adapter = WeiboListAdapter.this;
			private String sizeText;
			ProgramItem2 playVoice;
			int position = 0;
			boolean retweeted = false;

			private AudioClickListener() {
			}

			@Override
			public void onClick(View v) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
				position = getPosition();
				retweeted = isRetweeted();
				sizeText = getSizeText();
				// Rough size in MB estimated from the duration text
				int len = Integer.parseInt(sizeText.substring(0,
						sizeText.length() - 1));
				// len * 12 / 8 / 1024 gives megabytes, truncated to two decimals by the int cast,
				// and 0.01 is added. When the text before the last character is 100: 100 * 12 / 8
				// = 150, / 1024 is about 0.146, truncated to 0.14, so lenMb2 is about 0.15.
				float lenMb = (int) (len * 12 / 8.0f / 1024.0f * 100) / 100.0f;
				float lenMb2 = 0.01f+lenMb;
				Log.v("1111111", lenMb2+"*********************************");
				Status status1028;
				if (retweeted) {
					status1028 = statuses.get(position).getRetweeted_status();
					playVoice = status1028.getPlayVoiceForRetweeted(
							1, statuses.get(position)
									.getId());
				} else {
					status1028 = statuses.get(position);
					playVoice = status1028
							.getPlayVoice(1);
				}
				String url928=status1028.getAudio(); 
				String size2=status1028.getAudiolen(); 
				String filename928=url928.substring(url928.lastIndexOf("/") + 1, url928.length());
				int state928 = getDownloadState(filename928);
				// State 0 plays the stored clip; state 1 downloads, first asking in a dialog when
				// the active network type is 0 (ConnectivityManager.TYPE_MOBILE) and the estimate
				// is at least 1 MB, and otherwise making the clip current in MyApp.cacheManager
				// before downloading; state 2 does nothing.
				if (state928 == 0) {
					playVoice(v, url928,size2, playVoice);
				} else if (state928 == 1) {
					if(activeNetInfo != null && activeNetInfo.getType()==0&&(lenMb2)>=1){
						AlertDialog.Builder builder = new AlertDialog.Builder(hotWeiboMain.this);
						builder.setTitle("当前语音为"+lenMb2+"MB"+"，是否继续播放");
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setNeutralButton(R.string.continue_play, new RetweetConfirmClick(this,url928,filename928));
						builder.setNegativeButton(R.string.cancel, new CancelClick(this));
						builder.show();
					}else{
						MyApp.cacheManager = playVoice;
						RadioVoiceHelper.downloadVoiceInList(hotWeiboMain.this,
								statuses, weiboAdapter, url928, filename928,
								position,retweeted, 1);
					}
					
				}
			}

			public void setPosition(int position) {
				this.position = position;
			}

			public int getPosition() {
				return position;
			}

			public void setRetweeted(boolean retweeted) {
				this.retweeted = retweeted;
			}

			public boolean isRetweeted() {
				return retweeted;
			}

			public String getSizeText() {
				return sizeText;
			}

			public void setSizeText(String sizeText) {
				this.sizeText = sizeText;
			}
		}

		/**
		 * Toggles playback: with nothing current it starts the clip; tapping the current clip
		 * while networkState is 1 clears it and stops the service; any other clip becomes current,
		 * the list is refreshed so the old row's animation stops, and the service starts for the
		 * new one.
		 */
		private void playVoice(View v, String url, String size,
				ProgramItem2 playBean) {
			if (MyApp.cacheManager == null) {
				MyApp.cacheManager = playBean;
				startPlayService(url, size, MyApp.cacheManager);
			} else {
				if (playBean.isSameProgram(MyApp.cacheManager)
						&& MyApp.networkState == 1) {
					MyApp.cacheManager = null;
					stopPlayService();
				} else {
					MyApp.cacheManager = playBean;
					weiboAdapter.notifyDataSetChanged();
					startPlayService(url, size, MyApp.cacheManager);
				}
			}
		}

		/**
		 * Sets the shared play state before starting RadioService: networkState 1 and
		 * currentPlayIndex -1. The service gets MSG 1, the URL, the duration text and the play
		 * item in a bundle, so ProgramItem2 must be Serializable for putSerializable.
		 */
		private void startPlayService(String url, String size,
				ProgramItem2 playBean) {
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;
			Intent intent = new Intent();
			intent.setClass(hotWeiboMain.this, RadioService.class);
			intent.putExtra("MSG", 1);
			intent.putExtra("voice_url", url);
			intent.putExtra("audiolen", size);
			Bundle bundle = new Bundle();
			bundle.putSerializable("play_voice", playBean);
			intent.putExtra("bundle", bundle);
			startService(intent);
		}

		/**
		 * Stops the AudioPlayer singleton before stopping the service.
		 */
		private void stopPlayService() {
			AudioPlayer.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(hotWeiboMain.this, RadioService.class);
			stopService(intent);
		}
	}

	/**
	 * Receives each load thread's message: what 1 with the load type in arg1.
	 */
	private Handler handler = new PageLoadHandler(this);

	/**
	 * actionState handling depends on MyApp.networkState: at 1 it refreshes when no clip is
	 * current and, for a current clip in state 1, reacts to the broadcast's state extra; at 0 it
	 * clears the current clip. Other actions replace the list after login, continue a download,
	 * update follow flags, finish the activity or switch tab.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionState)) {
				if (MyApp.networkState == 1) {
					if (MyApp.cacheManager == null) {
						if (weiboAdapter != null) {
							weiboAdapter.notifyDataSetChanged();
						}
					} else if (MyApp.cacheManager.getState() == 1) {
						// Extra state 0 stops the service with MSG 3, clears the current clip and
						// shows a short failure toast (duration 0 is LENGTH_SHORT); 1 and 3 only
						// refresh rows; anything else, including a missing extra (-1), is ignored.
						switch (intent.getIntExtra("state", -1)) {
						case 0:
							Intent intent2 = new Intent();
							intent2.setClass(hotWeiboMain.this,
									RadioService.class);
							intent2.putExtra("MSG", 3);
							stopService(intent2);
							MyApp.cacheManager = null;
							if (weiboAdapter != null) {
								weiboAdapter.notifyDataSetChanged();
							}
							Toast.makeText(hotWeiboMain.this, "语音微博播放失败", 0).show();
							break;
						case 1:
							if (weiboAdapter != null) {
								weiboAdapter.notifyDataSetChanged();
							}
							break;

						case 3:
							if (weiboAdapter != null) {
								weiboAdapter.notifyDataSetChanged();
							}
							break;

						default:
							break;
						}
					}
				} else if (MyApp.networkState == 0) {
					MyApp.cacheManager = null;
					if (weiboAdapter != null) {
						weiboAdapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				// Login swaps in a new empty list, so rows vanish while the old list object is
				// left as it was; allowRefresh is cleared and the refresh header stopped only when
				// the adapter exists.
				statuses = new ArrayList<Status>();
				if (weiboAdapter != null) {
					allowRefresh = false;
					pullRefreshView.onRefreshComplete();
					weiboAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals(MyApp.actionDownload)) {
				int index = intent.getIntExtra("position", -1);
				int weiboPage = intent.getIntExtra("weiboPage", -1);
				boolean isRetweeted = intent.getBooleanExtra("isRetweeted",
						false);
				// Only broadcasts for this page (weiboPage 1) with an index inside the list
				// continue a download; the URL comes from the current clip's name, so with no
				// current clip both URL and file name are empty.
				if (weiboPage == 1 && index != -1
						&& index < statuses.size()) {
					String url = "";
					if (MyApp.cacheManager != null) {
						url = MyApp.cacheManager.getName();
					}
					String fileName = url.substring(
							url.lastIndexOf("/") + 1, url.length());
					RadioVoiceHelper.downloadVoiceInList(hotWeiboMain.this,
							statuses, weiboAdapter, url, fileName, index,
							isRetweeted, 1);
				}
			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				if (statuses != null) {
					int weiboType = intent.getIntExtra("weibo_type", 0);
					long uid = intent.getLongExtra("id", 0);
					boolean follow = intent.getBooleanExtra("following", false);
					// Type-0 rows match the broadcast id against the user id; other types compare
					// it with the owner's getTimestamp(). Rows change in place and the adapter is
					// not notified here.
					for (int i = 0; i < statuses.size(); i++) {
						if (weiboType == statuses.get(i).getWeibo_type()) {
							if (weiboType == 0) {
								if (uid == statuses.get(i).getUser().getId()) {
									statuses.get(i).getUser()
											.setFollowing(follow);
								}
							} else {
								if (uid == statuses.get(i).getOwner().getTimestamp()) {
									statuses.get(i).getOwner().setFollowing(follow);
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDeleteWeibo)) {
			} else if (intent.getAction().equals(MyApp.actionUpdateWeiboList)) {
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {
				hotWeiboMain.this.finish();
			} else if (intent.getAction().equals(MyApp.actionSelectWeiboShow)) {
				// The show extra defaults to 0, which selects the hot tab.
				int show = intent.getIntExtra("show", 0);
				onTabSelected(show);
			} else if (intent.getAction().equals(MyApp.actionCurrentEpg)) {
			}
		}
	}

	/**
	 * Cached child views of one list row, stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		RelativeLayout contentLayout;
		ImageView avatarBorder;
		ImageView avatar;
		ImageView verifiedIcon;
		ImageView thumbnail;
		FixGridView thumbGrid;
		ImageView retweetThumbnail;
		FixGridView retweetThumbGrid;
		ImageView repostIcon;
		ImageView commentIcon;
		TextView nameText;
		TextViewFixTouchConsume contentText;
		LinearLayout audioLayout;
		GifView audioPlayGif;
		ImageView audioPlayIcon;
		LinearLayout retweetAudioLayout;
		LinearLayout retweetAudioClickLayout;
		GifView audioGif;
		ImageView audioDownloadIcon;
		ProgressBar audioProgress;
		TextView audioProgressText;
		TextView retweetAudioLength;
		TextViewFixTouchConsume retweetContentText;
		TextView sourceText;
		TextView repostCountText;
		TextView praiseCountText;
		TextView commentCountText;
		TextView timeText;
		RelativeLayout detailLayout;
		RelativeLayout repostLayout;
		RelativeLayout praiseLayout;
		RelativeLayout shareLayout;
		LinearLayout retweetLayout;
		ProgressBar downloadProgress;
		TextView progressText;
		TextView audioLengthText;
	}
}
