/*
 * Shows the microblog posts that mention the signed-in user. The list starts from a database cache
 * and is filled or extended from the network. onCreate either shows the cached list or starts a
 * LoadStatusesThread, which stores its result in latestStatuses and reports it through
 * messageHandler with the load mode in arg1. dispatchLoad turns that mode into an initial load, a
 * refresh or a next-page append. Every change to the shown list is written back to the database
 * under PAGE_TAG, and the boundary ids kept in MyApp.lastResumeTime and MyApp.lastPauseTime steer
 * the next network query. WeiboListAdapter binds each row's avatar, text, pictures, retweet and
 * voice clip and starts or stops clips through RadioService, while MyBroadCastReceiver keeps rows
 * in step with playback, download, follow and delete events.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.galrazo.cn.util.Logger;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import weibo4android.Count;
import weibo4android.Status;
import weibo4android.User;

/*********
 * 提到我的微博
 *
 */
public class MentionMeWeiBo extends Activity {
	/** 日志输出标志 **/
	private static final String PAGE_TAG = "MentionMeWeiBo";
	/**
	 * Directory under external storage where getDownloadState looks for downloaded voice clips; a
	 * clip counts as downloaded only when a file with its name exists here.
	 */
	private static final String DOWNLOAD_PATH_SUFFIX = "/ICR/RadioStation/download";
	/**
	 * The list the adapter renders. It is replaced on initial load and refresh, appended to on
	 * next page, shrunk by removeStatusAt and cleared in onDestroy, so it must be a mutable list
	 * whenever loadNextPage or removeStatusAt runs.
	 */
	List<Status> statuses;// 用于显示在微博列表的集合
	/**
	 * Written by LoadStatusesThread on its worker thread and read on the UI thread by the dispatch
	 * methods; null means the query failed, and an empty list means no posts came back.
	 */
	private List<Status> latestStatuses;// 从网络加载的微博
	private List<Count> counts;
	/**
	 * Read only by the sort-order paths other than 1, which report a failure whenever this list or
	 * latestStatuses is null.
	 */
	private List<Status> cachedStatuses;
	/** 用于控制UI更新和内容显示 **/
	private StatusMerger dataMerger; // 微博数据合并器

	
	/**广播接收**/
	private MyBroadCastReceiver broadcastReceiver;
	
	private ImageCache weiboManager;
	private ImageLoader imageLoader;
	private MentionHelper textRenderer;

	/*** 微博列表相关的变量 ***/
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	WeiboListAdapter adapter;

	/**
	 * Number of posts asked for per network query. It is also the threshold for the load-more
	 * footer, which appears only once the list holds at least this many posts (10 here).
	 */
	private int pageSize = 10;

	/** 界面更新标志 **/
	boolean refreshing = false; // 是否正在刷新
	/**
	 * Set in onDestroy; LoadStatusesThread checks it so that a query finishing after the screen
	 * closed posts no result.
	 */
	boolean destroyed = false; // 页面是否已关闭
	boolean pendingRefresh = false;
	boolean pendingLoad = false;

	int loadCount = 0;

	/**
	 * Share service whose single-sign-on handler receives activity results in onActivityResult.
	 */
	final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Receives each worker thread's result as a message with what 1 and arg1 set to the load mode
	 * (0, 1 or 2).
	 */
	private Handler messageHandler = new MentionHandler(this);

	String mentionTitle = "";
	String mentionSubtitle = "";
	String emptyHint = "";
	String loadFailedHint = "";
	String noNetworkHint = "";
	String retryHint = "";
	String updateHint = "";
	String stateHint = "";
	String stateHintAlt = "";

	int pageIndex = 0;
	boolean firstLoad = false;
	
	private LinearLayout loadMoreLayout;
	ProgressBar footerProgress;
	private View footerView;
	private LinearLayout emptyLayout;
	private ProgressBar loadingProgress;
	private TextView loadingText;
	private LinearLayout loadingLayout;
	
	/**
	 * Builds the screen and decides where the first list comes from. Cached posts are shown at
	 * once; with no cache it starts a network load of mode 0, and otherwise it shows the empty
	 * view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Global station data is required here. When it is missing, the splash screen is started
		// with activities above it cleared and this activity finishes; the return keeps the setup
		// below from running.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mentionLayout);
		// The receiver is registered only after the early-return check, so on that path
		// broadcastReceiver stays null, which is why onDestroy tests it before unregistering.
		registerReceivers();
		this.imageLoader = ImageLoader.getInstance();
		MyApp.playing = true;
		// Both boundary ids are reset to 0 before the cache is read, so recordBoundaryIds or the
		// first load sets them fresh for this screen.
		MyApp.lastPauseTime = 0;
		MyApp.lastResumeTime = 0;
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnRefreshListener(new RefreshListener(this));
		listView = (ListView) findViewById(R.id.listView);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyView);
		weiboManager = ImageCache.getInstance();
		textRenderer = new MentionHelper();
		dataMerger = new StatusMerger(this, PAGE_TAG);

		initViews();
		if (MyApp.loggedIn) {
			// The cache is read only when a user is logged in; otherwise statuses stays null and
			// the network or empty path below is taken.
			statuses = loadFromDatabase(MyApp.userId, PAGE_TAG, MyApp.sortOrder);
		}
		if (statuses == null || statuses.size() == 0) {
			// A network load starts only when auto-loading is on and a network is available. Both
			// sort orders start the same mode-0 thread and differ only in firstLoad; without
			// auto-loading or a network, setupListView shows the empty view.
			if (MyApp.autoLoadIntegral && NetworkUtil.isNetworkAvailable(this)) {
				if (MyApp.sortOrder == 1) {
					firstLoad = true;
					// 异步加载第0页的数据列表
					LoadStatusesThread loadThread = new LoadStatusesThread(0);
					loadThread.start();

				} else {
					firstLoad = false;
					// 异步加载第0页的数据列表
					LoadStatusesThread loadThread = new LoadStatusesThread(0);
					loadThread.start();
				}
			} else {
				setupListView();
			}
		} else {
			// With cached posts the boundary ids are derived from them before the list is shown,
			// so later queries continue from the cached data.
			recordBoundaryIds(statuses);
			setupListView();
		}

	}

	/**
	 * 微博加载后更新本地保存的值
	 * 
	 * @param list
	 */
	private void recordBoundaryIds(List<Status> list) {
		if (list != null) {
			long topId = 0;
			long bottomId = 0;
			int size = list.size();
			// Walks the list from its end, so topId becomes the id of the last type-1 post in list
			// order and bottomId the id of the last post of any other type. Example: [A type 1 id
			// 5, B type 0 id 9, C type 1 id 7] gives topId 7 and bottomId 9, because A is reached
			// after topId is already set. A null entry is skipped.
			for (int i = 0; i < size; i++) {
				Status status = list.get(size - 1 - i);
				if (status != null) {
					if (status.getWeibo_type() == 1) {
						if (topId == 0) {
							topId = status.getId();
						}
					} else {
						if (bottomId == 0) {
							bottomId = status.getId();
						}
					}
				}
			}
			// A nonzero stored marker id takes precedence over topId and sets the merger's top
			// flag, so saveToDatabase keeps storing that marker on later saves.
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			long usefuleWeiboId = db.getUsefulWeiboId(MyApp.userId, PAGE_TAG);
			db.closeDatabase();
			if (usefuleWeiboId != 0) {
				MyApp.lastResumeTime = usefuleWeiboId; // 设置为缓存中标记的最新微博
				if (dataMerger != null) {
					dataMerger.setTopFlag(true);
				}
			} else {
				MyApp.lastResumeTime = topId;
			}
			// lastPauseTime always takes bottomId, which stays 0 when the list has no post other
			// than type 1.
			MyApp.lastPauseTime = bottomId;
		}
	}

	
	/**
	 * 初始化视图元素
	 */
	private void initViews() {
		// The loading indicator stays visible from here until setupListView hides it after the
		// first list is ready.
		loadingProgress = (ProgressBar) this.findViewById(R.id.progressBar);
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText = (TextView) this.findViewById(R.id.loadingTextView);
		loadingText.setVisibility(View.VISIBLE);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayoutView);
		loadingLayout.setVisibility(View.VISIBLE);
		initEmptyHook();
		// 从资源文件中获得字符串
		mentionTitle = this.getResources().getString(R.string.mentionTitle);
		mentionSubtitle = this.getResources().getString(R.string.mentionSubtitle);
		emptyHint = this.getResources().getString(R.string.emptyHint);
		loadFailedHint = this.getResources().getString(R.string.loadFailedHint);
		noNetworkHint = this.getResources().getString(R.string.noNetworkHint);
		retryHint = this.getResources().getString(R.string.retryHint);
		updateHint = this.getResources().getString(R.string.updateHint);
		stateHint = this.getResources().getString(R.string.stateHint);
		stateHintAlt = this.getResources().getString(R.string.stateHintAlt);
	}

	private void initEmptyHook() {
	}

	private List<Status> loadFromDatabase(String userId, String tag, int sortOrder) {
		List<Status> statuses = null;
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		// Sort order 1 passes false as the third argument and any other order passes true, so the
		// stored rows are read back according to the current sort order.
		if (sortOrder == 1) {
			statuses = db.getWeiboStatuses(userId, tag, false);
		} else {
			statuses = db.getWeiboStatuses(userId, tag, true);
		}
		db.closeDatabase();
		return statuses;
	}

	void saveToDatabase(List<Status> list, String userId, String tag) {
		// A null or empty list leaves the stored copy untouched, so an empty result never wipes
		// the cache.
		if (list != null && list.size() != 0) {
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			// All rows for this user and tag are deleted before each post is saved in list order,
			// so the table mirrors the current list.
			db.deleteWeibo(userId, tag);
			for (int i = 0; i < list.size(); i++) {
				db.saveStatus(list.get(i), userId, tag);
			}
			// The marker id is stored only while the merger reports its top flag; otherwise, or
			// with no merger, any stored marker for this tag is removed.
			if (dataMerger != null) {
				if (dataMerger.isTopFlag()) {
					db.saveUsefulWeiboId(MyApp.lastResumeTime, MyApp.userId, tag);
				} else {
					db.deleteUsefulWeiboId(MyApp.userId, tag);
				}
			} else {
				db.deleteUsefulWeiboId(MyApp.userId, tag);
			}
			db.closeDatabase();
		}
	}

	/** 异步加载微博数据 **/
	class LoadStatusesThread extends Thread {

		/**
		 * Load mode: 0 is the initial load, 1 a refresh and 2 the next page; the same value is
		 * sent back in the result message.
		 */
		private int mode = 0;

		public LoadStatusesThread(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			// 开始读取微博
			switch (mode) {
			case 0:
				// Modes 0 and 1 run the same query, asking for the newest page with both bounds at
				// 0.
				latestStatuses = queryStatuses(pageSize, 0, 0);
				break;
			case 1:
				latestStatuses = queryStatuses(pageSize, 0, 0);
				break;
			case 2:
				// The next page is bounded by lastResumeTime. When an earlier result was empty
				// that id is -1, and queryStatuses then returns an empty list without touching the
				// network.
				latestStatuses = queryStatuses(pageSize, 0, MyApp.lastResumeTime);
				break;
			}
			// The result is posted only while the activity is alive; latestStatuses is assigned
			// either way.
			if (!destroyed) {
				Message message = messageHandler.obtainMessage(1, mode, 0);
				messageHandler.sendMessage(message);
			}

		}

		public List<Status> queryStatuses(int size, long startPage, long endPage) {
			List<Status> result = null;
			// An end bound of -1 means there is nothing older to fetch, so an empty list is
			// returned at once.
			if (endPage == -1) {
				result = new ArrayList<Status>();
			} else {
				HttpTask api = new HttpTask();
				String accessToken;
				// The current station's URL is used as the access token when it already matches
				// the user id. Otherwise the user profile is loaded first, and a failed load
				// returns null, which the dispatch methods show as a failed update.
				if (MyApp.currentStation != null && MyApp.userId.equals(MyApp.currentStation.getUrl())) {
					accessToken = MyApp.currentStation.getUrl();
				} else {
					boolean loaded = api.loadUserProfile(MyApp.userId, MyApp.loginName);
					if (!loaded) {
						return null;
					}
					accessToken = MyApp.currentStation.getUrl();
				}
				// Requests up to size mention posts between the two bounds using the token and
				// login name.
				result = api.getMentionsInRange(MentionMeWeiBo.this, size, accessToken, MyApp.loginName, startPage, endPage, true, false);

			}
			return result;
		}

	}

	/**
	 * Listens for seven application actions with one receiver; MyBroadCastReceiver tells them
	 * apart by action string, and onDestroy unregisters it.
	 */
	public void registerReceivers() {
		broadcastReceiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// 播放状态
		intentFilter.addAction(MyApp.actionState);
		// 微博登录成功
		intentFilter.addAction(MyApp.actionWeiboHasLogin);
		// 添加下载过程广播接收器
		intentFilter.addAction(MyApp.actionDownload);
		// 设置关注标记接收器 
		intentFilter.addAction(MyApp.actionSetFollow);
		//删除微博
		intentFilter.addAction(MyApp.actionDeleteWeibo);
		//UPDATE即时微博
		intentFilter.addAction(MyApp.actionUpdateWeiboList);
		//关闭activity
		intentFilter.addAction(MyApp.actionFinishActivity);
		this.registerReceiver(broadcastReceiver, intentFilter);
	}


	/**
	 * 根据加载类型（0：初始加载，1：刷新，2：下一页）更新列表
	 */
	public void dispatchLoad(int mode) {
		// Any other mode does nothing. Every branch reads latestStatuses, so it must run only
		// after the worker thread of the same mode has stored its result.
		switch (mode) {
		case 0:
			loadInitialData();
			break;
		case 1:
			refreshData();
			break;
		case 2:
			loadNextPage();
			break;
		}
	}

	
	/**
	 * 刷新
	 */
	private void refreshData() {
		// 更新刷新时间
		pullToRefreshView.setLastUpdated(getUpdateTimeText());
		// For sort order 1 the fetched list replaces the shown list. On failure the old list stays
		// and only a toast is shown.
		if (MyApp.sortOrder == 1) {
			if (latestStatuses == null) {
				// 这次没有微博数据则提示更新失败
				Toast.makeText(this, "更新失败，请检查网络连接", Toast.LENGTH_LONG).show();
			} else {
				if (latestStatuses.size() == 0) {
					// An empty result sets lastResumeTime to -1, so the next mode-2 query returns
					// an empty list without a request.
					MyApp.lastResumeTime = -1;
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					// 始终记录最新的微博Id
					MyApp.lastResumeTime = latestStatuses.get(latestStatuses.size() - 1).getId();
					// 正序排列
					statuses = latestStatuses;
					emptyLayout.setVisibility(View.GONE);

				}
			}
		} else {
			// Other sort orders need both the cached and the fetched list; if either is null the
			// shown list is left unchanged.
			if (cachedStatuses == null || latestStatuses == null) {
				Toast.makeText(this, "更新失败，请检查网络连接", Toast.LENGTH_LONG).show();
			} else {
				// Both lists empty: no bound is left (-1) and no older marker (0). Only cached
				// posts empty: the fetched posts are shown and bounded by their last id. Only
				// fetched posts empty: the cached posts are shown and lastPauseTime takes their
				// last id. Both non-empty: the merger combines them.
				if (cachedStatuses.size() == 0 && latestStatuses.size() == 0) {
					MyApp.lastResumeTime = -1;
					MyApp.lastPauseTime = 0;
					statuses = cachedStatuses;
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (cachedStatuses.size() == 0) {
					// 始终记录最新的微博Id
					MyApp.lastResumeTime = latestStatuses.get(latestStatuses.size() - 1).getId();
					MyApp.lastPauseTime = 0;
					statuses = latestStatuses;
				} else if (latestStatuses.size() == 0) {
					MyApp.lastResumeTime = -1;
					MyApp.lastPauseTime = cachedStatuses.get(cachedStatuses.size() - 1).getId();
					statuses = cachedStatuses;
				} else {
					// 通过合并缓存微博和最新微博列表生成待显示的微博列表
					statuses = dataMerger.mergeStatuses(2, cachedStatuses, latestStatuses);
				}
			}
		}
		// These steps run on every path, including failure. The empty view and footer are
		// recomputed from statuses, the list is saved, rows are redrawn, and refreshing is cleared
		// so another pull can start.
		updateEmptyView();
		updateLoadMoreFooter();
		saveToDatabase(statuses, MyApp.userId, PAGE_TAG);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		refreshing = false;
	}

	/**
	 * 进入到微博界面后加载初始微博列表
	 */
	private void loadInitialData() {
		// For sort order 1 the fetched list is shown as it is, and a failed query shows an empty
		// list with a toast.
		if (MyApp.sortOrder == 1) {
			if (latestStatuses == null) {
				Toast.makeText(this, "电台微博获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
				statuses = new ArrayList<Status>();
			} else {
				if (latestStatuses.size() == 0) {
					MyApp.lastResumeTime = -1;
					statuses = latestStatuses;
				} else {
					MyApp.lastResumeTime = latestStatuses.get(latestStatuses.size() - 1).getId();
					statuses = latestStatuses;
				}
			}
		} else if (MyApp.sortOrder == 2) {
			// For sort order 2 the merger combines the cached and fetched lists. Any other sort
			// order leaves statuses as it was before the list is saved and set up.
			if (cachedStatuses == null || latestStatuses == null) {
				Toast.makeText(this, "电台微博获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
				statuses = new ArrayList<Status>();
			} else {
				// 通过合并缓存微博和最新微博列表生成待显示的微博列表
				statuses = dataMerger.mergeStatuses(2, cachedStatuses, latestStatuses);
			}
		}
		// The list is saved before setupListView, so the cache matches what is first shown.
		saveToDatabase(statuses, MyApp.userId, PAGE_TAG);
		setupListView();
	}

	/**
	 * 添加加载更多footer到listView中
	 */
	private void addLoadMoreFooter() {
		// The footer is inflated only once (footerView null) and only when the list fills at least
		// one page.
		if (footerView == null && statuses != null && statuses.size() >= pageSize) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loadMoreFooterLayout, null);
			loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayoutView);
			footerProgress = (ProgressBar) footerView.findViewById(R.id.footerProgressBar);
			loadMoreLayout.setOnClickListener(new LoadMoreClickListener3(this));			
			listView.addFooterView(loadMoreLayout);
		}

	}

	/**
	 * 根据需要显示加载更多footer
	 */
	private void updateLoadMoreFooter() {
		// Short lists lose the footer, and clearing footerView lets a later call inflate a new
		// one.
		if (statuses != null && statuses.size() >= pageSize) {
			addLoadMoreFooter();
		} else if (footerView != null) {
			Logger.d("1111111111111");
			listView.removeFooterView(loadMoreLayout);		
			footerView = null;
		}
	}

	/**
	 * 更新空白视图状态
	 */
	private void updateEmptyView() {
		// A null or empty list swaps the list view for the empty view; any post swaps them back.
		if (statuses == null || statuses.size() == 0) {

			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		} else {

			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the loading indicator and attaches a new adapter with scroll and item-click listeners.
	 * It runs once per initial load, so refreshes only notify the existing adapter.
	 */
	private void setupListView() {
		updateEmptyView();
		loadingProgress.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		addLoadMoreFooter();
		adapter = new WeiboListAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		ScrollStateListener2 scrollListener = new ScrollStateListener2(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// For sort order 1 the fetched page is appended. A null page or an empty page stops with a
		// toast and hides the footer spinner without touching the list.
		if (MyApp.sortOrder == 1) {
			if (latestStatuses == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(this, R.string.loadFailedToast, Toast.LENGTH_LONG).show();
				return;
			} else {
				if (latestStatuses.size() == 0) {
					footerProgress.setVisibility(View.GONE);
					Toast.makeText(this, R.string.emptyToast, Toast.LENGTH_LONG).show();
					return;
				} else {
					MyApp.lastResumeTime = latestStatuses.get(latestStatuses.size() - 1).getId();
					// The appended page's last id becomes the next bound; after appending a page
					// that ends with id 30, the next mode-2 query passes 30 as its end bound.
					statuses.addAll(latestStatuses); // 追加到原来的列表后面
				}

			}
		} else {
			// For other sort orders, a null cached or fetched list fails, both empty means nothing
			// more, and otherwise the merged list is appended.
			if (cachedStatuses == null || latestStatuses == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(this, R.string.loadFailedToast, Toast.LENGTH_LONG).show();
				return;
			} else {
				if (cachedStatuses.size() == 0 && latestStatuses.size() == 0) {
					footerProgress.setVisibility(View.GONE);
					Toast.makeText(this, R.string.emptyToast, Toast.LENGTH_LONG).show();
					return;
				} else {
					// 通过合并缓存微博和最新微博列表生成待显示的微博列表
					List<Status> list = dataMerger.mergeStatuses(2, cachedStatuses, latestStatuses);
					statuses.addAll(list); // 追加到原来的列表后面
				}
			}
		}
		// Reached only after an append; the adapter redraws and the footer spinner is hidden.
		adapter.notifyDataSetChanged();
		footerProgress.setVisibility(View.GONE);
	}

	private DisplayImageOptions createImageOptions(int type) {
		int displayImage = 0;
		// Type 0 uses the avatar placeholder and any other type uses the picture placeholder. The
		// placeholder shows while loading, for an empty URI and on failure, and loaded images are
		// cached in memory and on disk.
		if (type == 0) {
			displayImage = R.drawable.defaultAvatar;
		} else {
			displayImage = R.drawable.defaultPicture;

		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(displayImage).showImageForEmptyUri(displayImage).showImageOnFail(displayImage).cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}

	/**
	 * Renders statuses row by row. Type-0 posts take their name and avatar from the post's user
	 * and other types from its owner, and every row's buttons get listeners that hold the bound
	 * Status.
	 */
	class WeiboListAdapter extends BaseAdapter {
		final MentionMeWeiBo activity = MentionMeWeiBo.this;

		private LayoutInflater inflater;

		public WeiboListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as no rows.
			return statuses == null ? 0 : statuses.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter; listeners and binders read statuses by
			// position directly.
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
			ViewHolder holder;
			// Row views are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse the holder, so every field bound below must be reset for each
			// post.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weiboItemLayout, null);
				holder = new ViewHolder();
				// 设置头像框
				holder.avatarFrame = (ImageView) convertView.findViewById(R.id.avatarFrame);
				// 微博类型
				holder.verifiedBadge = (ImageView) convertView.findViewById(R.id.verifiedBadge);
				holder.audioProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.audioProgressText = (TextView) convertView.findViewById(R.id.audioProgressText);
				// The progress text starts hidden and is never shown again in this adapter; its
				// text only records 0, 100 or the download progress.
				holder.audioProgressText.setVisibility(View.GONE);
				holder.audioLengthText = (TextView) convertView.findViewById(R.id.audioLengthText);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.contentText = (TextViewFixTouchConsume) convertView.findViewById(R.id.contentText);
				// 语音微博部分（START）
				holder.audioLayout = (LinearLayout) convertView.findViewById(R.id.audioLayout);
				holder.audioWave = (GifView) convertView.findViewById(R.id.audioWave);
				holder.audioWave.selectBackground(0);
				holder.audioPlayIcon = (ImageView) convertView.findViewById(R.id.audioPlayIcon);
				// 语音微博部分（END）
				// 转播语音微博控件（START）
				holder.retweetAudioLayout = (LinearLayout) convertView.findViewById(R.id.retweetAudioLayout);
				holder.retweetAudioPlayLayout = (LinearLayout) convertView.findViewById(R.id.retweetAudioPlayLayout);
				holder.retweetAudioWave = (GifView) convertView.findViewById(R.id.retweetAudioWave);
				holder.retweetAudioWave.selectBackground(0);
				holder.retweetAudioIcon = (ImageView) convertView.findViewById(R.id.retweetAudioIcon);
				holder.retweetAudioProgress = (ProgressBar) convertView.findViewById(R.id.retweetAudioProgress);
				holder.retweetAudioProgressText = (TextView) convertView.findViewById(R.id.retweetAudioProgressText);
				holder.retweetAudioProgressText.setVisibility(View.GONE);
				holder.retweetAudioLengthText = (TextView) convertView.findViewById(R.id.retweetAudioLengthText);
				// 转播语音微博控件（END）
				// 端内部分（START）
				holder.picture = (ImageView) convertView.findViewById(R.id.picture);
				holder.pictureGrid = (FixGridView) convertView.findViewById(R.id.pictureGrid);
				// 端内部分（END）
				// 转播内容部分（START）
				holder.retweetLayout = (LinearLayout) convertView.findViewById(R.id.retweetLayout);
				holder.retweetContentText = (TextViewFixTouchConsume) convertView.findViewById(R.id.retweetContentText);
				holder.retweetPicture = (ImageView) convertView.findViewById(R.id.retweetPicture);
				holder.retweetPictureGrid = (FixGridView) convertView.findViewById(R.id.retweetPictureGrid);
				// 转播部分（END）
				holder.sourceText = (TextView) convertView.findViewById(R.id.sourceText);
				// 工具栏
				holder.likeIcon = (ImageView) convertView.findViewById(R.id.likeIcon);
				holder.plainIcon = (ImageView) convertView.findViewById(R.id.plainIcon);
				holder.repostCountText = (TextView) convertView.findViewById(R.id.repostCountText);
				holder.commentCountText = (TextView) convertView.findViewById(R.id.commentCountText);
				holder.praiseCountText = (TextView) convertView.findViewById(R.id.praiseCountText);
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				holder.repostButton = (RelativeLayout) convertView.findViewById(R.id.repostButton);
				holder.commentButton = (RelativeLayout) convertView.findViewById(R.id.commentButton);
				holder.praiseButton = (RelativeLayout) convertView.findViewById(R.id.praiseButton);
				holder.shareButton = (RelativeLayout) convertView.findViewById(R.id.shareButton);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A position past the end of the list, possible when the list shrinks before
			// redrawing, yields a null view.
			if (statuses == null) {
				return null;
			} else if (statuses.size() < position + 1) {
				return null;
			}
			// 先隐藏可能用到的部分
			holder.avatar.setVisibility(View.GONE);
			holder.picture.setVisibility(View.GONE);
			holder.retweetLayout.setVisibility(View.GONE);
			holder.retweetPicture.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 显示头像
			holder.avatar.setVisibility(View.VISIBLE);
			// 更新用户名称
			if (statuses.get(position).getWeibo_type() == 0) {
				holder.avatarFrame.setBackgroundResource(R.drawable.verifiedAvatarBackground);
				User user = statuses.get(position).getUser();
				String avatar = "";
				if (user != null && user.getProfileImageURL() != null) {
					avatar = user.getProfileImageURL().toString();
				}
				if (avatar != null && !avatar.equals("")) {
					imageLoader.displayImage(avatar, holder.avatar, createImageOptions(0));
				} else {
					holder.avatar.setImageResource(R.drawable.defaultAvatar);
				}
				holder.nameText.setText(statuses.get(position).getUser().getScreenName());
				// 认证用户
				if (statuses.get(position).getUser().isVerified()) {
					// Verified users show the badge with no top margin; others hide it and get a
					// 4-pixel top margin on the frame.
					holder.verifiedBadge.setVisibility(View.VISIBLE);
					params.setMargins(0, 0, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarFrame.setLayoutParams(params);
					holder.avatarFrame.setBackgroundResource(R.drawable.verifiedAvatarBackground);
				} else {
					holder.verifiedBadge.setVisibility(View.GONE);
					params.setMargins(0, 4, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarFrame.setLayoutParams(params);
					holder.avatarFrame.setBackgroundResource(R.drawable.verifiedAvatarBackground);
				}

			} else {
				// For other types the owner supplies the avatar URL and title; a null or empty URL
				// falls back to the default avatar.
				holder.avatarFrame.setBackgroundResource(R.drawable.plainAvatarBackground);
				
				// The owner is assumed non-null for non-type-0 items; a missing avatar URL gives
				// the default avatar.
				String ownerAvatarUrl = statuses.get(position).getOwner().getUrl();
				
				if (ownerAvatarUrl != null && !ownerAvatarUrl.equals("")) {
					imageLoader.displayImage(ownerAvatarUrl, holder.avatar, createImageOptions(0));
				} else {
					holder.avatar.setImageResource(R.drawable.defaultAvatar);
				}
				holder.nameText.setText(statuses.get(position).getOwner().getTitle());
				// Five fixed owner titles get the host frame background with no top margin; every
				// other owner gets the plain background with a 4-pixel top margin. The badge is
				// hidden in both cases.
				if (holder.nameText.getText().toString().equals("986路上好朋友") || holder.nameText.getText().toString().equals("辽宁都市广播") || holder.nameText.getText().toString().equals("沈阳新闻广播1045") || holder.nameText.getText().toString().equals("沈阳广播电视台") || holder.nameText.getText().toString().equals("娱乐二人转的微博")) {
					holder.verifiedBadge.setVisibility(View.GONE);
					params.setMargins(0, 0, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarFrame.setLayoutParams(params);
					holder.avatarFrame.setBackgroundResource(R.drawable.hostAvatarBackground);
				} else {
					holder.verifiedBadge.setVisibility(View.GONE);
					params.setMargins(0, 4, 0, 0);
					params.gravity = Gravity.CENTER;
					holder.avatarFrame.setLayoutParams(params);
					holder.avatarFrame.setBackgroundResource(R.drawable.plainAvatarBackground);
				}
				// Identity 1 appends the host suffix and host colour and 0 uses the normal colour;
				// any other value keeps whatever colour the recycled row had.
				int ownerType = statuses.get(position).getOwner().getIdentity();
				if (ownerType == 1) {
					holder.nameText.setText(statuses.get(position).getOwner().getTitle() + "(主持人)");
					holder.nameText.setTextColor(MentionMeWeiBo.this.getResources().getColor(R.color.hostNameColor));
				} else if (ownerType == 0) {
					holder.nameText.setTextColor(MentionMeWeiBo.this.getResources().getColor(R.color.normalNameColor));
				}
			}
			// 设置头像背景色
			holder.avatar.setBackgroundDrawable(MentionMeWeiBo.this.getResources().getDrawable(R.drawable.avatarBackground));
			// The click listener captures the row position, so it acts on whatever post sits at
			// that position when clicked.
			holder.avatar.setOnClickListener(new OwnerClickListener(this, position));
			// The creation time is passed to the formatter as a decimal string.
			holder.timeText.setText(CommonUtils.formatRelativeTime(statuses.get(position).getTime_created() + ""));
			/***** 绑定声音播放相关控件(START) *****/
			// 绑定语音
			bindAudio(holder, position);
			/***** 绑定声音播放相关控件(END) *****/
			// 绑定微博工具栏上的评论数字
			long commentCount = statuses.get(position).getComments_count();
			// A zero count shows the button label instead of the number; each nonzero count is
			// formatted by formatLongCount.
			if (commentCount == 0) {
				holder.commentCountText.setText("评论");
			} else {
				holder.commentCountText.setText(CommonUtils.formatLongCount(commentCount));
			}
			// 绑定微博工具栏上的转发数字
			long repostCount = statuses.get(position).getReposts_count();
			if (repostCount == 0) {
				holder.repostCountText.setText("转发");
			} else {
				holder.repostCountText.setText(CommonUtils.formatLongCount(repostCount));
			}
			// 绑定微博工具栏上的赞数字
			long praiseCount = statuses.get(position).getPraise_count();
			if (praiseCount == 0) {
				holder.praiseCountText.setText("赞");
			} else {
				holder.praiseCountText.setText(CommonUtils.formatLongCount(praiseCount));
			}
			/** 端内图片（START） **/
			String thumbnailPic = statuses.get(position).getThumbnail_pic();
			String thumbnailPics = statuses.get(position).getThumbnail_pics();
			if (thumbnailPic == null || "".equals(thumbnailPic)) {
				holder.picture.setVisibility(View.GONE);
				holder.pictureGrid.setVisibility(View.GONE);
			} else {
				if (thumbnailPics == null || "".equals(thumbnailPics)) {
					holder.picture.setVisibility(View.VISIBLE);
					holder.pictureGrid.setVisibility(View.GONE);
					imageLoader.displayImage(thumbnailPic, holder.picture, createImageOptions(1), new ThumbnailLoadListener(this));
					holder.picture.setOnClickListener(new OpenOriginalImageListener(this, position));
				} else {
					// The grid's URL lists combine the single picture with the semicolon-separated
					// list, so thumbnail "a" plus list "b;c" gives three cells a, b, c.
					List<String> thumbnailUrls = getThumbnailUrls(position, false);
					List<String> originalUrls = getOriginalUrls(position, false);
					holder.picture.setVisibility(View.GONE);
					holder.pictureGrid.setVisibility(View.VISIBLE);
					ImageGridAdapter pictureGridAdapter = new ImageGridAdapter(MentionMeWeiBo.this);
					pictureGridAdapter.setImageUrls(thumbnailUrls);
					pictureGridAdapter.setOriginalUrls(originalUrls);
					holder.pictureGrid.setAdapter(pictureGridAdapter);
				}

			}
			/** 端内图片（END） **/
			/** 转播（START） **/
			if (statuses.get(position).getRetweeted_status() == null) {

			} else {
				// The retweet block is shown only when the post carries a retweeted status;
				// without one it stays hidden from the reset above.
				holder.retweetLayout.setVisibility(View.VISIBLE);
				holder.retweetLayout.setOnClickListener(new OpenRetweetDetailListener(this, position));
				// 设置转播内容
				if (statuses.get(position).getWeibo_type() == 0) {
					// For type 0 the retweeted author's name is prefixed as "@name:" before the
					// text is rendered, unless the name is null or empty.
					String userName = statuses.get(position).getRetweeted_status().getUser().getName();
					String content = statuses.get(position).getRetweeted_status().getText();
					if (userName == null || userName.equals("")) {
						textRenderer.setMentionText(MentionMeWeiBo.this, content, holder.retweetContentText, true, statuses.get(position).getWeibo_type());
					} else {
						content = "@" + userName + ":" + content;
						textRenderer.setMentionText(MentionMeWeiBo.this, content, holder.retweetContentText, true, statuses.get(position).getWeibo_type());
					}
				} else {
					String content = statuses.get(position).getRetweeted_status().getText();
					// For other types the raw text is set first and then rendered again through
					// the mention renderer.
					holder.retweetContentText.setText(content);
					textRenderer.setMentionText(MentionMeWeiBo.this, content, holder.retweetContentText, true, statuses.get(position).getWeibo_type());
				}
				// 转播中普通图片
				String retweetedThumbnailPic = statuses.get(position).getRetweeted_status().getThumbnail_pic();
				// Without a retweeted thumbnail both retweet picture views are hidden. The
				// placeholder is set first so a recycled image view does not keep an old picture.
				if (retweetedThumbnailPic == null || "".equals(retweetedThumbnailPic)) {

					holder.retweetPicture.setImageResource(R.drawable.defaultPicture);
					holder.retweetPicture.setVisibility(View.GONE);
					holder.retweetPictureGrid.setVisibility(View.GONE);
				} else {
					// 转播中显示图片
					String retweetedThumbnailPics = statuses.get(position).getRetweeted_status().getThumbnail_pics();
					// A single retweeted thumbnail opens the retweet's image on click; a thumbnail
					// list builds a grid whose adapter also holds the retweeted status and the row
					// position.
					if (retweetedThumbnailPics == null || "".equals(retweetedThumbnailPics)) {
						holder.retweetPicture.setVisibility(View.VISIBLE);
						holder.retweetPictureGrid.setVisibility(View.GONE);
						imageLoader.displayImage(retweetedThumbnailPic, holder.retweetPicture, createImageOptions(1), new RetweetThumbnailLoadListener(this));
						holder.retweetPicture.setOnClickListener(new OpenRetweetImageListener(this, position));

					} else {
						List<String> thumbnailUrls = getThumbnailUrls(position, true);
						List<String> originalUrls = getOriginalUrls(position, true);
						holder.retweetPicture.setVisibility(View.GONE);
						holder.retweetPictureGrid.setVisibility(View.VISIBLE);
						RetweetImageGridAdapter pictureGridAdapter = new RetweetImageGridAdapter(MentionMeWeiBo.this, statuses.get(position).getRetweeted_status(), position);
						pictureGridAdapter.setImageUrls(thumbnailUrls);
						pictureGridAdapter.setOriginalUrls(originalUrls);
						holder.retweetPictureGrid.setAdapter(pictureGridAdapter);
					}
				}

				/***** 绑定声音播放相关控件(START) *****/
				bindRetweetedAudio(holder, position);
				/***** 绑定声音播放相关控件(END) *****/
			}

			/** 转播（END） **/
			// 设置来源
			if (statuses.get(position).getSource() != null && !"".equals(statuses.get(position).getSource())) {
				// 取出来源标签中的文字
				int start = statuses.get(position).getSource().indexOf('>') + 1;
				// The source is stored as a tag, and the text between the first '>' and the last
				// '<' is extracted. "<a href=x>Client</a>" gives "Client"; with no '<' after the
				// '>' the text runs to the end, and with no '>' at all the start is 0.
				int end = statuses.get(position).getSource().lastIndexOf('<');
				if (end < start) {
					end = statuses.get(position).getSource().length();
				}
				String time = statuses.get(position).getSource().substring(start, end);
				String sourceFormat = MentionMeWeiBo.this.getResources().getString(R.string.sourceFormat);
				// The extracted text is placed into the source format string from resources; an
				// empty source clears the text.
				holder.sourceText.setText(String.format(sourceFormat, time));
			} else {
				holder.sourceText.setText("");
			}
			// 绑定转发点击事件
			bindRetweetClick(holder, position);
			// 绑定评论点击事件
			bindCommentClick(holder, position);
			// 绑定赞点击事件
			bindPraiseClick(holder, position);
			// 绑定分享点击事件
			bindShareClick(holder, position);
			// The four toolbar listeners are bound last, after all views are filled.
			return convertView;
		}

		/**
		 * Builds the thumbnail URL list: the single thumbnail first, then each semicolon-separated
		 * entry. It is called only after getView has found the list string non-empty.
		 */
		private List<String> getThumbnailUrls(int position, Boolean retweeted) {
			List<String> result = new ArrayList<String>();
			if (retweeted == false) {
				String[] thumbnailPics = statuses.get(position).getThumbnail_pics().split(";");
				result.add(statuses.get(position).getThumbnail_pic());
				for (int i = 0; i < thumbnailPics.length; i++) {
					result.add(thumbnailPics[i]);
				}
			} else {
				String[] thumbnailPics = statuses.get(position).getRetweeted_status().getThumbnail_pics().split(";");
				result.add(statuses.get(position).getRetweeted_status().getThumbnail_pic());
				for (int i = 0; i < thumbnailPics.length; i++) {
					result.add(thumbnailPics[i]);
				}
			}
			return result;
		}

		/**
		 * Builds the original-image URL list in the same order as the thumbnail list, so the same
		 * index refers to the same picture in both.
		 */
		private List<String> getOriginalUrls(int position, Boolean retweeted) {
			List<String> result = new ArrayList<String>();
			if (retweeted == false) {
				String[] originalPics = statuses.get(position).getOriginal_pics().split(";");
				result.add(statuses.get(position).getOriginal_pic());
				for (int i = 0; i < originalPics.length; i++) {
					result.add(originalPics[i]);
				}
			} else {
				String[] originalPics = statuses.get(position).getRetweeted_status().getOriginal_pics().split(";");
				result.add(statuses.get(position).getRetweeted_status().getOriginal_pic());
				for (int i = 0; i < originalPics.length; i++) {
					result.add(originalPics[i]);
				}
			}
			return result;
		}

		/**
		 * 绑定转发点击事件
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindRetweetClick(ViewHolder holder, int position) {
			// The listener holds the Status object itself, so a repost acts on the post bound at
			// this time.
			Status status = statuses.get(position);
			holder.repostButton.setOnClickListener(new TranspondWeiboListener(this, status));
		}

		/**
		 * 绑定评论点击事件
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindCommentClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.commentButton.setOnClickListener(new OpenWeiboPageListener(this, status, position));
		}

		/**
		 * 绑定赞点击事件
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindPraiseClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.praiseButton.setOnClickListener(new PraiseWeiboListener(this, status, position, holder));
		}

		/**
		 * 绑定分享点击事件
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindShareClick(ViewHolder holder, int position) {
			Status status = statuses.get(position);
			holder.shareButton.setOnClickListener(new MenuPopupClickListener(this, status, position));
		}

		/**
		 * 删除微博，仅支持weibo_type为1的微博
		 */
		void deleteWeibo(final int position, final int weiboType, final long id, final DialogInterface dialog) {
			// Only type-1 posts are sent for deletion, and the callback gets the position, type
			// and id to handle the result. Any other type shows a failure toast at once.
			if (weiboType == 1) {
				HttpTask wb = new HttpTask();
				wb.asyncRequestWithId(MentionMeWeiBo.this, MyApp.userId, MyApp.loginName, id, new DeleteWeiboCallback(this, position, weiboType, id, dialog));
			} else {
				Toast.makeText(MentionMeWeiBo.this, "微博删除失败", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 绑定语音微博
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindAudio(ViewHolder holder, int position) {
			// Binds the voice part of a post when it has an audio URL; otherwise the row shows
			// only text.
			Status status = statuses.get(position);
			String audioUrl = status.getAudio();
			if (audioUrl != null && !audioUrl.equals("")) {

				// 语音时间设置
				String audiolen = CommonUtils.formatDurationText(status.getAudiolen());
				holder.audioLengthText.setText(audiolen);
				holder.audioLengthText.setVisibility(View.VISIBLE);
				// A post still downloading shows its stored progress and spinner; otherwise the
				// local file's state decides whether the play icon shows.
				if (status.isDownload()) {
					// 正在下载重新显示进度
					holder.audioProgressText.setText(status.getProgress() + "");
					holder.audioProgressBar.setVisibility(View.VISIBLE);
					holder.audioPlayIcon.setVisibility(View.VISIBLE);
				} else {
					// The local file name is everything after the last '/' of the audio URL, so a
					// URL ending in "/v1.amr" is looked up as v1.amr.
					String voiceName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
					int state = getDownloadState(voiceName);
					// State 0 means the file exists and the play icon is hidden; state 1 (not
					// downloaded) and state 2 (storage not mounted) both show it.
					if (state == 0) {
						// 如果文件已下载完毕，则不显示进度条
						holder.audioProgressText.setText("100");
						holder.audioPlayIcon.setVisibility(View.GONE);
					} else if (state == 1) {
						// 当文件没有下载时显示播放图标
						holder.audioProgressText.setText("0");
						holder.audioPlayIcon.setVisibility(View.VISIBLE);
					} else {
						// SD卡未挂载
						holder.audioProgressText.setText("0");
						holder.audioPlayIcon.setVisibility(View.VISIBLE);
					}
					holder.audioProgressBar.setVisibility(View.GONE);
				}
				// 语音播放事件
				VoicePlayClickListener audioListener = new VoicePlayClickListener();
				audioListener.setPosition(position);
				audioListener.setAudioLength(audiolen);
				holder.audioLayout.setOnClickListener(audioListener);
				// 显示微博内容
				if (!status.getText().toString().equals("") && !status.getText().toString().equals("分享")) {
					textRenderer.setMentionText(MentionMeWeiBo.this, status.getText().toString(), holder.contentText, true, statuses.get(position).getWeibo_type());
					holder.contentText.setVisibility(View.VISIBLE);
				} else {
					holder.contentText.setVisibility(View.GONE);
				}
				holder.audioLayout.setVisibility(View.VISIBLE);
				holder.audioWave.stopAnimation();
				// The wave animates only when this post's voice matches the item in
				// MyApp.cacheManager and the post is not downloading; every other case stops it.
				if (status.getPlayVoice(2).isSameProgram(MyApp.cacheManager)) {
					if (status.isDownload()) {
						holder.audioWave.stopAnimation();// 停止声音播放Gif动画
					} else {
						holder.audioWave.startAnimation();// 开始声音播放Gif动画
					}
				} else {
					holder.audioWave.stopAnimation();// 停止声音播放Gif动画
				}

			} else {
				// Without audio all voice controls are hidden, the length text keeps its space as
				// INVISIBLE, and the plain icon and rendered text are shown.
				holder.audioProgressBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.audioLayout.setVisibility(View.GONE);
				holder.audioLengthText.setVisibility(View.INVISIBLE);
				holder.audioPlayIcon.setVisibility(View.GONE);

				holder.plainIcon.setVisibility(View.VISIBLE);
				textRenderer.setMentionText(MentionMeWeiBo.this, status.getText().toString(), holder.contentText, true, statuses.get(position).getWeibo_type());
			}
		}

		/**
		 * 绑定转播部分的语音
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindRetweetedAudio(ViewHolder holder, int position) {
			// Same rules as bindAudio, applied to the retweeted post's clip; nothing is done when
			// there is no retweet.
			Status retweetedStatus = statuses.get(position).getRetweeted_status();
			if (retweetedStatus != null) {
				String audioUrl = retweetedStatus.getAudio();
				if (audioUrl != null && !audioUrl.equals("")) {
					String audiolen = CommonUtils.formatDurationText(retweetedStatus.getAudiolen());
					holder.retweetAudioLengthText.setText(audiolen);
					holder.retweetAudioLengthText.setVisibility(View.VISIBLE);
					if (retweetedStatus.isDownload()) {
						holder.retweetAudioProgressText.setText(retweetedStatus.getProgress() + "");
						holder.retweetAudioProgress.setVisibility(View.VISIBLE);
						holder.retweetAudioIcon.setVisibility(View.VISIBLE);
					} else {
						String voiceName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
						int state = getDownloadState(voiceName);
						if (state == 0) {
							holder.retweetAudioProgressText.setText("100");
							holder.retweetAudioIcon.setVisibility(View.GONE);
						} else if (state == 1) {
							holder.retweetAudioProgressText.setText("0");
							holder.retweetAudioIcon.setVisibility(View.VISIBLE);
						} else {
							holder.retweetAudioProgressText.setText("0");
							holder.retweetAudioIcon.setVisibility(View.VISIBLE);
						}
						holder.retweetAudioProgress.setVisibility(View.GONE);
					}
					// 语音播放事件
					VoicePlayClickListener audioListener = new VoicePlayClickListener();
					audioListener.setPosition(position);
					audioListener.setAudioLength(audiolen);
					audioListener.setRetweeted(true);
					// The inner play area starts playback, while a click on the surrounding
					// retweet audio layout opens the retweeted post's detail.
					holder.retweetAudioPlayLayout.setOnClickListener(audioListener);
					holder.retweetAudioLayout.setVisibility(View.VISIBLE);
					holder.retweetAudioLayout.setOnClickListener(new OpenWeiboDetailListener(this, retweetedStatus, position));
					holder.retweetAudioPlayLayout.setVisibility(View.VISIBLE);
					holder.retweetAudioWave.stopAnimation();
					// The retweeted voice item is built with the outer post's id, so the
					// comparison with the current item takes the outer post into account.
					if (retweetedStatus.getPlayVoiceForRetweeted(2, statuses.get(position).getId()).isSameProgram(MyApp.cacheManager)) {
						if (retweetedStatus.isDownload()) {
							holder.retweetAudioWave.stopAnimation();
						} else {
							holder.retweetAudioWave.startAnimation();
						}
					} else {
						holder.retweetAudioWave.stopAnimation();
					}
				} else {
					holder.retweetAudioProgress.setVisibility(View.GONE);
					holder.retweetAudioLayout.setVisibility(View.GONE);
					holder.retweetAudioPlayLayout.setVisibility(View.GONE);
					holder.retweetAudioLengthText.setVisibility(View.INVISIBLE);
					holder.retweetAudioIcon.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Handles a tap on a voice clip. A downloaded clip plays or toggles, a missing clip
		 * downloads (with a size prompt on a mobile network), and nothing happens when storage is
		 * not mounted.
		 */
		class VoicePlayClickListener implements View.OnClickListener {

			int position = 0;
			final WeiboListAdapter adapter = WeiboListAdapter.this;
			boolean retweeted = false;
			private String audioLength;
			ProgramItem2 playVoice;

			private VoicePlayClickListener() {
			}

			@Override
			public void onClick(View v) {

				// The active network is read at tap time; a null result means no connection and
				// skips the size prompt.
				ConnectivityManager connectivityManager = (ConnectivityManager) MentionMeWeiBo.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				position = this.getPosition();
				retweeted = this.isRetweeted();
				audioLength = this.getAudioLength();
				// 根据语音时长估算语音大小（MB）
				int duration = Integer.parseInt(audioLength.substring(0, audioLength.length() - 1));
				// The duration text loses its last character and the rest is parsed as whole
				// seconds. The size in MB is duration*12/8/1024, cut to two decimals, plus 0.01:
				// for 700, 8400/8 = 1050 and 1050/1024 ≈ 1.025, cut to 1.02, giving 1.03 MB.
				float size = (float) (((int) ((float) (duration * 12) / 8.0f / 1024.0f * 100)) / 100.0f + 0.01f);
				Log.v("1111111", size + "*********************************");
				Status status;
				// A retweeted clip is taken from the retweeted status and keyed with the outer
				// post's id; a direct clip uses the post itself.
				if (retweeted) {
					status = statuses.get(position).getRetweeted_status();
					playVoice = status.getPlayVoiceForRetweeted(1, statuses.get(position).getId());
				} else {
					status = statuses.get(position);
					playVoice = status.getPlayVoice(1);
				}
				String audioUrl = status.getAudio();
				String audiolen = status.getAudiolen();
				String voiceName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
				// The download state is checked again at tap time, since the file may have
				// appeared since the row was bound.
				int state = getDownloadState(voiceName);

				// State 0 plays or toggles the local clip; state 2 falls through both branches and
				// does nothing.
				if (state == 0) {
					playVoice(v, audioUrl, audiolen, playVoice);
				} else if (state == 1) {
					/** 移动网络下语音较大时需要提示用户是否继续播放，否则直接下载 **/
					if (activeNetInfo != null && activeNetInfo.getType() == 0 && size >= 1) {
						// On a mobile connection (type 0) a clip of 1 MB or more first asks for
						// confirmation. The dialog uses the parent activity as its context, so
						// this screen must be hosted inside another activity.
						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
						builder.setTitle("当前语音为" + size + "MB，是否继续播放");
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setNeutralButton(R.string.continueButton, new MenuSelectListener(this, audioUrl, voiceName));
						builder.setNegativeButton(R.string.cancelButton, new MenuCancelListener(this));
						builder.show();
					} else {
						// The clip becomes the current item before downloading, so download and
						// playback broadcasts and the wave animation refer to it.
						MyApp.cacheManager = playVoice;
						RadioVoiceHelper.downloadVoiceInList(MentionMeWeiBo.this, statuses, adapter, audioUrl, voiceName, position,
								retweeted, 1);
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

			public String getAudioLength() {
				return audioLength;
			}

			public void setAudioLength(String audioLength) {
				this.audioLength = audioLength;
			}

		}

		/**
		 * Returns 0 when the file exists in the download directory, 1 when it is missing, and 2
		 * when external storage is not mounted.
		 */
		private int getDownloadState(String fileName) {
			int state = 2;//SD卡未挂载
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String appDir = Environment.getExternalStorageDirectory() + DOWNLOAD_PATH_SUFFIX;
				// 是否下载完毕
				String musicPath = appDir + "/" + fileName;
				File music = new File(musicPath);
				if (music.exists()) {
					state = 0; //已完成下载
				} else {
					state = 1;//未下载
				}
			} else {
				state = 2;//SD卡未挂载
			}
			return state;
		}

		/**
		 * 播放音频
		 * 
		 * @param url
		 * @param playVoice
		 */
		private void playVoice(View v, String url, String audiolen, ProgramItem2 playVoice) {
			// With no current item the clip starts. Tapping the current clip while networkState is
			// 1 stops it. Any other clip replaces the current one, and the list redraws so the
			// previous row's wave stops.
			if (MyApp.cacheManager == null) {
				MyApp.cacheManager = playVoice;
				startPlayService(url, audiolen, MyApp.cacheManager);
			} else {
				if (playVoice.isSameProgram(MyApp.cacheManager) && MyApp.networkState == 1) {
					// 停止
					MyApp.cacheManager = null;
					stopPlayService();

				} else {
					MyApp.cacheManager = playVoice;
					adapter.notifyDataSetChanged();

					startPlayService(url, audiolen, MyApp.cacheManager);

				}
			}
		}

		/**
		 * 启动播放服务
		 */
		private void startPlayService(String url, String audiolen, ProgramItem2 playVoice) {
			// These globals are set before the service starts, so broadcasts about this clip are
			// handled in the networkState 1 branch of the receiver.
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;
			Intent intent = new Intent();
			intent.setClass(MentionMeWeiBo.this, RadioService.class);
			intent.putExtra("MSG", 0x01);
			intent.putExtra("voice_url", url);
			intent.putExtra("audiolen", audiolen);
			Bundle bundle = new Bundle();
			// The voice item travels as a Serializable extra inside a bundle, together with the
			// URL, the duration and command 0x01.
			bundle.putSerializable("play_voice", playVoice);
			intent.putExtra("bundle", bundle);
			startService(intent);
		}

		/**
		 * 停止播放服务
		 */
		private void stopPlayService() {
			// 停止播放
			AudioPlayer.getInstance().stop();
			// The player singleton is stopped before the service, so sound ends even if the
			// service stops later.
			Intent intent = new Intent();
			intent.setClass(MentionMeWeiBo.this, RadioService.class);
			stopService(intent);
		}

	}

	/**
	 * Grid of a post's own pictures; each cell is an 80dp square, centre-cropped, that opens the
	 * picture at its position.
	 */
	class ImageGridAdapter extends BaseAdapter {
		final MentionMeWeiBo activity = MentionMeWeiBo.this;

		private List<String> imageUrls = new ArrayList<String>();

		List<String> originalUrls = new ArrayList<String>();

		public ImageGridAdapter(Context context) {

		}

		public void setImageUrls(List<String> urls) {
			imageUrls = urls;
		}

		public void setOriginalUrls(List<String> urls) {
			originalUrls = urls;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(MentionMeWeiBo.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(MentionMeWeiBo.this, 80.0F), DensityUtil.dipToPx(MentionMeWeiBo.this, 80.0F)));
			} else {
				imageView = (ImageView) convertView;
			}

			imageLoader.displayImage(imageUrls.get(position), imageView, createImageOptions(1));

			// originalUrls must be at least as long as imageUrls, since the same position is read
			// from both.
			String originalUrl = originalUrls.get(position);
			// 显示原图
			imageView.setOnClickListener(new ImageListClickListener(this, position));
			return imageView;
		}

	}

	/**
	 * Grid of a retweet's pictures. It reports a padded cell count, and padding cells open the
	 * retweet's detail instead of a picture.
	 */
	class RetweetImageGridAdapter extends BaseAdapter {
		final MentionMeWeiBo activity = MentionMeWeiBo.this;

		List<String> imageUrls = new ArrayList<String>();

		List<String> originalUrls = new ArrayList<String>();

		Status retweetedStatus;

		int position;

		public RetweetImageGridAdapter(Context context) {

		}

		public RetweetImageGridAdapter(Context context, Status retweetedStatus, int position) {
			this.retweetedStatus = retweetedStatus;
			this.position = position;
		}

		public void setImageUrls(List<String> urls) {
			imageUrls = urls;
		}

		public void setOriginalUrls(List<String> urls) {
			originalUrls = urls;
		}

		@Override
		public int getCount() {
			// Sizes below 3 report 3 cells, 4 and 5 report 6, and 7 and 8 report 9; exactly 3, 6
			// or 9 and above report the real size. With 4 URLs there are 6 cells, and cells 4 and
			// 5 are blank.
			int count = 0;
			int size = imageUrls.size();
			if (size < 3) {
				return 3;
			} else if (size > 3 && size < 6) {
				return 6;
			} else if (size > 6 && size < 9) {
				return 9;
			}

			count = imageUrls.size();
			return count;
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

			ImageView imageView;

			if (convertView == null) {

				imageView = new ImageView(MentionMeWeiBo.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(MentionMeWeiBo.this, 80.0F), DensityUtil.dipToPx(MentionMeWeiBo.this, 80.0F)));

			} else {
				imageView = (ImageView) convertView;
			}
			// Cells within the URL list show a picture that opens its original; cells past it stay
			// blank and open the retweet's detail.
			if (imageUrls.size() > position) {
				imageLoader.displayImage(imageUrls.get(position), imageView, createImageOptions(1));

				String originalUrl = originalUrls.get(position);

				// 显示原图
				imageView.setOnClickListener(new ImageGridClickListener(this, position));
			} else {
				// 空白格子
				imageView.setOnClickListener(new OpenWeiBoDetailListener(this));
			}
			return imageView;
		}

	}

	/**
	 * Child views of one list row, cached in the row's tag so that getView can rebind them without
	 * searching the layout again.
	 */
	static class ViewHolder {
		ImageView avatarFrame;
		ImageView avatar;
		ImageView verifiedBadge;
		ProgressBar audioProgressBar;
		TextView audioProgressText;
		TextView nameText;
		TextViewFixTouchConsume contentText;
		/*** audio playing controls ***/
		/**
		 * in the list the microblog which is a audio/text combined, we need the
		 * audio controls
		 ***/
		LinearLayout audioLayout;
		TextView audioLengthText;
		GifView audioWave;
		ImageView audioPlayIcon;
		/*** Pics ***/
		ImageView picture;
		/** 端内图片 **/
		FixGridView pictureGrid;
		LinearLayout retweetLayout;
		TextViewFixTouchConsume retweetContentText;
		/*** the retweeted picture ***/
		ImageView retweetPicture;
		FixGridView retweetPictureGrid;

		/*** the retweeted audio ***/
		LinearLayout retweetAudioLayout;
		LinearLayout retweetAudioPlayLayout;
		ProgressBar retweetAudioProgress;
		TextView retweetAudioProgressText;
		ImageView retweetAudioIcon;
		GifView retweetAudioWave;
		TextView retweetAudioLengthText;

		/*** Tool Bar ***/
		ImageView likeIcon;
		ImageView plainIcon;
		TextView sourceText;
		TextView repostCountText;
		TextView commentCountText;
		TextView praiseCountText;
		TextView timeText;

		RelativeLayout repostButton;
		RelativeLayout commentButton;
		RelativeLayout praiseButton;
		RelativeLayout shareButton;
	}

	/**
	 * 微博广播接收器
	 * 
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {
		/**
		 * Reacts to application broadcasts by action. Most branches adjust statuses or the globals
		 * and redraw through the adapter, which may still be null before the first list is set up.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionState)) {
				// networkState 1 means a voice clip is active. With no current item the rows just
				// redraw; for a current item in state 2, the intent's state decides the reaction.
				// networkState 0 drops the current item.
				if (MyApp.networkState == 1) {
					if (MyApp.cacheManager == null) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else if (MyApp.cacheManager.getState() == 2) {
						// State 0 stops the radio service, clears the current item and shows a
						// playback failure toast; states 1 and 3 only redraw rows; any other value
						// is ignored.
						switch (intent.getIntExtra("state", -1)) {
						case 0:
							// 差错处理
							Intent intentUi = new Intent();
							intentUi.setClass(MentionMeWeiBo.this, RadioService.class);
							intentUi.putExtra("MSG", 3);
							MentionMeWeiBo.this.stopService(intentUi);
							MyApp.cacheManager = null;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(MentionMeWeiBo.this, "语音微博播放失败", Toast.LENGTH_SHORT).show();
							break;
						case 1:
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						case 3:
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				} else if (MyApp.networkState == 0) {
					MyApp.cacheManager = null;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				// 微博登录成功
				if (MyApp.autoLoadIntegral) {
					// After a login with auto-loading on, the shown list is replaced by an empty
					// list and any pull-to-refresh is completed; this happens only once an adapter
					// exists.
					statuses = new ArrayList<Status>();
					if (adapter != null) {
						pullToRefreshView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDownload)) {
				int position = intent.getIntExtra("position", -1);
				int weiboPage = intent.getIntExtra("weiboPage", -1);
				boolean retweeted = intent.getBooleanExtra("isRetweeted", false);
				// Only broadcasts with weiboPage 2 and a position inside the list continue the
				// download. The clip address comes from the current item's name, or an empty
				// string when there is none.
				if (weiboPage == 2 && position != -1 && position < statuses.size()) {
					String audio_url = "";
					if (MyApp.cacheManager != null) {
						audio_url = MyApp.cacheManager.getName();
					}
					String voiceName = audio_url.substring(audio_url.lastIndexOf("/") + 1, audio_url.length());
					RadioVoiceHelper.downloadVoiceInList(MentionMeWeiBo.this, statuses, adapter, audio_url, voiceName, position,
							retweeted, 2);
				}
			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				// 设置关注标记接收器
				if (statuses != null) {
					// Follow state is updated on every post of the same type: type 0 matches the
					// user id, and other types match the owner's timestamp against the id.
					int weiboType = intent.getIntExtra("weibo_type", 0);
					long id = intent.getLongExtra("id", 0);
					boolean following = intent.getBooleanExtra("following", false);
					for (int i = 0; i < statuses.size(); i++) {
						if (weiboType == statuses.get(i).getWeibo_type()) {
							if (weiboType == 0) {
								if (id == statuses.get(i).getUser().getId()) {
									statuses.get(i).getUser().setFollowing(following);
								}
							} else {
								if (id == statuses.get(i).getOwner().getTimestamp()) {
									statuses.get(i).getOwner().setFollowing(following);
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDeleteWeibo)) {
				// 微博删除后的广播
				int weiboType = intent.getIntExtra("weibo_type", -1);
				int position = intent.getIntExtra("position", -1);
				long id = intent.getLongExtra("id", 0);
				// The delete broadcast passes type, position and id so that removeStatusAt can
				// confirm the row before removing it.
				removeStatusAt(position, weiboType, id);
			} else if (intent.getAction().equals(MyApp.actionUpdateWeiboList)) {
				int type = intent.getIntExtra("type", 0);
				// Only update type 1 completes the refresh and redraws; other types are ignored.
				if (type == 1) {
					if (adapter != null) {
						pullToRefreshView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}
			}else if(intent.getAction().equals(MyApp.actionFinishActivity)){
				// Closes this screen when the finish action is broadcast.
				MentionMeWeiBo.this.finish();
			}
		}
	}

	void removeStatusAt(int position, int weiboType, long id) {
		// Removal happens only when the post at the position still has the given type and id, so a
		// position made stale by a list change removes nothing. The shortened list is then saved
		// and redrawn.
		if (statuses != null && statuses.size() > position && statuses.get(position).getWeibo_type() == weiboType && statuses.get(position).getId() == id) {
			statuses.remove(position);
			if (PAGE_TAG != null && !PAGE_TAG.equals("")) {
				saveToDatabase(statuses, MyApp.userId, PAGE_TAG);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the home screen through CommonUtils instead of the default finish.
		CommonUtils.goHome(this);
	}

	@Override
	public void onDestroy() {
		MyApp.playing = true;
		// Setting destroyed stops pending load threads from posting results.
		destroyed = true;
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (statuses != null) {
			// The lists are cleared after the receiver is gone, so no broadcast can redraw from
			// them.
			statuses.clear();
		}

		if (counts != null) {
			counts.clear();
		}
		super.onDestroy();
	}

	public String getUpdateTimeText() {
		Date curDate = new Date();
		// Builds the last-updated text from a resource prefix and the current time in
		// year-month-day hour:minute form.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return getResources().getString(R.string.updateTimePrefix) + formater.format(curDate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to the share service's sign-on handler for that request
		// code; a null handler means the result is not for it.
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are started on resume and paused in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}
}
