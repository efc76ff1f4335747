/*
 * Shows a paged list of microblog statuses, first from the AppDatabase cache when logged in and
 * otherwise from the network through a background FetchThread. That thread stores its page in
 * fetchedList and posts a message to mainHandler whose arg1 is the load mode. handleLoadResult
 * applies each mode: first page, pull-down refresh merge, or appending the next page. weiboList is
 * the one list the adapter reads, while MyApp.maxWeiboId and MyApp.lastUpdateTime hold the
 * boundary ids that steer the next fetch. WeiboListAdapter binds rows and starts or stops
 * RadioService for voice clips, and MyApp.cacheManager marks the clip in play. A broadcast
 * receiver, registered in initViews and unregistered in onDestroy, keeps the list in step with
 * playback, login, download, follow, delete, refresh, tab and finish events.
 */
package com.galrazo.cn.weibo;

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
import com.galrazo.cn.util.Logger;
import com.dormetro.sr.AudioPlayer;
import com.tencent.stat.StatService;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weibo4android.Count;
import weibo4android.Status;

public class MyWeiBo extends Activity {
	/**
	 * Key under which this page's statuses and its useful id are stored in and read from the
	 * database.
	 */
	private static final String PAGE_TAG = "MyWeiBo";
	/**
	 * Folder below the external storage root where voice files are looked up, each by the last
	 * segment of its URL.
	 */
	private static final String DOWNLOAD_PATH = "/ICR/RadioStation/download";// 下载路径
	/**
	 * Load modes shared by FetchThread and handleLoadResult; the literal 2 is a third mode that
	 * fetches and appends the next page.
	 */
	private static final int FIRST_MODE = 0;
	private static final int SECOND_MODE = 1;

	/**
	 * Kept so onDestroy can unregister the same instance that initViews registered.
	 */
	private MyBroadCastReceiver receiver;

	private LinearLayout loadingContainer;
	private LinearLayout emptyView;
	private TextView loadingText_view;
	ProgressBar footerProgress;
	private View footerView;
	public NotificationManager notificationManager;
	private LinearLayout loadMoreView;
	private MentionHelper textFormatter;
	private ProgressBar loadingProgress;
	private PullToRefreshView refreshView;
	private ImageLoader imageLoader;
	private ListView listView;
	/**
	 * Merges cached and fetched lists and carries the top flag that decides whether
	 * saveStatusesToDb stores or deletes the useful id.
	 */
	private StatusMerger dataHelper;

	/**
	 * The adapter's only data source. First load and refresh replace it, next-page loads append to
	 * it, and tab switches and onDestroy clear it in place.
	 */
	List<Status> weiboList;
	/**
	 * Paired with fetchedList when sortOrder is not 1. A null in either list is treated as a
	 * failed load, and empty lists decide which boundary ids are reset.
	 */
	private List<Status> cachedList;
	/**
	 * Written by FetchThread on its own thread and read on the UI thread after the result message
	 * arrives; null means the fetch failed.
	 */
	private List<Status> fetchedList;
	private List<Count> countList;
	/**
	 * Set in onDestroy so a FetchThread that finishes afterwards posts no message.
	 */
	boolean destroyed = false;
	boolean refreshing = false;
	int pageIndex = 0;
	int loadCount = 0;
	/**
	 * Volatile, so a write on another thread is seen by the UI thread when showNewWeiboHint and
	 * the list-update broadcast read it.
	 */
	volatile int newWeiboCount = 0;
	TextView refreshHint;
	WeiboListAdapter listAdapter;
	/**
	 * Page size for every fetch and also the minimum list length at which the load-more footer is
	 * shown.
	 */
	private int pageSize = 10;
	/**
	 * Receives FetchThread results as message what 1 with the mode in arg1.
	 */
	private Handler mainHandler = new TabRefreshHandler(this);
	boolean loadFromNetwork = false;
	boolean hasNextPage = false;
	boolean loadMoreReady = false;
	/**
	 * One-shot switch: when false, the next showNewWeiboHint sets no text and starts no polling,
	 * then resets it to true.
	 */
	boolean showHint = true;
	/**
	 * 0 is the following tab and 1 the all tab. FetchThread drops results for a tab that is no
	 * longer current, and only tab 0 is written to the database.
	 */
	int pageType = 0;
	Handler loadHandler;
	Handler refreshHandler;
	/**
	 * Used in onActivityResult to find the SSO handler for a returning request code.
	 */
	final UMSocialService shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * These labels stay empty until initViews fills them from string resources.
	 */
	String loadingText = "";
	String refreshingText = "";
	String emptyText = "";
	String errorText = "";
	String followingLabel = "";
	String allLabel = "";
	String retryLabel = "";
	String countLabel = "";
	String timeLabel = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When MyApp's station data is missing, none of this page is set up: the splash screen is
		// started with CLEAR_TOP and this activity finishes.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent broadIntent = new Intent(this, SplashScreenStart.class);
			broadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(broadIntent);
			finish();
		} else {
			// Must come before setContentView, because Android rejects window features requested
			// after content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.my_weibo);

			this.initViews();

			// The cache is read only for a logged-in user; otherwise weiboList stays null and the
			// network branch below runs.
			if (MyApp.loggedIn) {
				weiboList = loadStatusesFromDb(MyApp.userId, PAGE_TAG, MyApp.sortOrder);
			}

			// A cache hit sets the boundary ids from the cached list, builds the list view at once
			// and starts the background check task.
			if (weiboList != null && weiboList.size() != 0) { // load from cache
				this.updateBoundaryIds(this.weiboList);
				this.setupListView();
				this.startLoading();
			} else { // load from network
				// Without a cache, a fetch is started only when auto-load is on and a network is
				// available. Both sortOrder branches start the same FIRST_MODE fetch for the
				// current tab and differ only in loadFromNetwork.
				if (MyApp.autoLoadIntegral && NetworkUtil.isNetworkAvailable(this)) {
					if (MyApp.sortOrder == 1) {
						this.loadFromNetwork = true;
						(new FetchThread(FIRST_MODE, pageType)).start();
					} else {
						this.loadFromNetwork = false;
						(new FetchThread(FIRST_MODE, pageType)).start();
					}
				} else {
					// weiboList is null or empty here, so setupListView shows the empty view.
					this.setupListView();
				}
			}
		}

	}

	/**
	 * Sets up shared state and views for onCreate. The receiver is registered first, so broadcasts
	 * arrive from the start. Both boundary ids are reset to 0, and a later load sets them again.
	 */
	private void initViews() {

		this.registerBroadcastReceivers();
		this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		this.textFormatter = new MentionHelper();
		MyApp.playing = true;
		// With maxWeiboId at 0, a next-page fetch passes 0 as maxId until a load stores the id of
		// a last item.
		MyApp.lastUpdateTime = 0;
		MyApp.maxWeiboId = 0;
		this.loadHandler = new UnreadCountHandler2(this);
		this.refreshHandler = new UnreadHideHandler(this);
		this.dataHelper = new StatusMerger(this, PAGE_TAG);

		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(new PullDownRefreshListener(this));
		listView = (ListView) findViewById(R.id.weibo_list_view);
		refreshHint = (TextView)findViewById(R.id.new_weibo_hint);
		loadingProgress = (ProgressBar)findViewById(R.id.progress_bar);
		// Loading indicators stay visible until setupListView hides them after the first data is
		// ready.
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText_view = (TextView)findViewById(R.id.loading_text);
		loadingText_view.setVisibility(View.VISIBLE);
		loadingContainer = (LinearLayout)findViewById(R.id.loading_layout);
		loadingContainer.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout)findViewById(R.id.empty_layout);

		this.initPlaceholder();
		// from string resource
		loadingText = this.getResources().getString(R.string.loading);
		refreshingText = this.getResources().getString(R.string.refreshing);
		emptyText = this.getResources().getString(R.string.empty);
		errorText = this.getResources().getString(R.string.error);
		followingLabel = this.getResources().getString(R.string.following);
		allLabel = this.getResources().getString(R.string.all);
		retryLabel = this.getResources().getString(R.string.retry);
		countLabel = this.getResources().getString(R.string.count);
		timeLabel = this.getResources().getString(R.string.time);
	}


	private void initPlaceholder() {

	}

	/**
	 * Adds the footer at most once, because footerView doubles as the added marker, and only for
	 * lists of at least pageSize items: 10 items add it, 9 do not. setupListView calls this before
	 * setAdapter, which older ListView versions require for footers.
	 */
	private void addLoadMoreFooter() {
		if (footerView == null && weiboList != null && weiboList.size() >= pageSize) {
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.weibo_list_footer, null);
			loadMoreView = (LinearLayout)footerView.findViewById(R.id.load_more_layout);
			footerProgress = (ProgressBar)footerView.findViewById(R.id.load_more_progress);
			loadMoreView.setOnClickListener(new NewWeiboClickListener(this));
			// The inner load-more layout is the view added, and refreshFooter removes that same
			// view.
			listView.addFooterView(loadMoreView);
		}
	}

	/**
	 * Tab 0 selects following; every other value selects all.
	 */
	private void switchTab(int tab) {
		if (tab == 0) {
			this.selectFollowingTab();
		} else {
			this.selectAllTab();
		}
	}

	/**
	 * Acts only on a real change of tab. A non-empty list is cleared in place, the footer is
	 * updated, and a header refresh is triggered when auto-load is on. Nothing is read from the
	 * database, since only tab 0 is cached.
	 */
	private void selectAllTab() {

		if (this.pageType != 1) {
			this.pageType = 1;

			// With an already empty list, only pageType changes and the view is left as it is.
			if (weiboList != null && weiboList.size() > 0) {
				weiboList.clear();
				this.refreshFooter();

				if (listAdapter != null) {
					if (MyApp.autoLoadIntegral && refreshView != null) {
						refreshView.headerRefreshing();
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Like selectAllTab, except that it reloads the cached following list from the database for a
	 * logged-in user and recomputes the boundary ids from it.
	 */
	private void selectFollowingTab() {
		if (this.pageType != 0) {
			this.pageType = 0;
			if (weiboList != null && weiboList.size() > 0) {
				weiboList.clear();
				this.refreshFooter();

				if (listAdapter != null) {
					if (MyApp.autoLoadIntegral && refreshView != null) {
						refreshView.headerRefreshing();
					}
					if (MyApp.loggedIn) {
						// The field is replaced by a new list object; the adapter reads the field
						// on each call, so notifyDataSetChanged is enough.
						weiboList = loadStatusesFromDb(MyApp.userId, PAGE_TAG, MyApp.sortOrder);
					}
					if (weiboList != null && weiboList.size() != 0) {
						this.updateBoundaryIds(this.weiboList);
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Walks the list from last to first. The first type-1 id met becomes ownerMaxId, and the first
	 * id of any other type becomes lastUpdateTime. For example, ids 50, 40, 30 with types 1, 0, 1
	 * give ownerMaxId 30 and lastUpdateTime 40. Null entries are skipped, and 0 doubles as not
	 * found.
	 */
	private void updateBoundaryIds(List<Status> weiboList) {
		if (weiboList != null) {
			//第二页或之前的数据中 取最新的ＩＤ
			int size = weiboList.size();
			long ownerMaxId = 0;
			long lastUpdateTime = 0;			
			for (int i = 0; i < size; i++) {
				Status status = weiboList.get(size-1-i);
				if (status != null) {
					if (status.getWeibo_type()==1) {
						if (ownerMaxId == 0) {
							ownerMaxId = status.getId();
						}
					} else {
						if (lastUpdateTime == 0) {
							lastUpdateTime = status.getId();
						}
					}
				}
			}

			// Opens and closes a database connection on every call.
			AppDatabase appDatabase = new AppDatabase(this);
			appDatabase.openDatabase();
			long usefulId = appDatabase.getUsefulWeiboId(MyApp.userId, PAGE_TAG);
			appDatabase.closeDatabase();

			// A stored useful id outranks the one derived from the list, and it sets the top flag
			// so saveStatusesToDb writes it back on the next save.
			if (usefulId != 0) {
				MyApp.maxWeiboId = usefulId;
				if(dataHelper!=null){
					dataHelper.setTopFlag(true);
				}				
			} else {
				MyApp.maxWeiboId = ownerMaxId;
			}
			MyApp.lastUpdateTime = lastUpdateTime;
		}
	}

	/**
	 * Listens for nine app actions; onDestroy must unregister this receiver.
	 */
	public void registerBroadcastReceivers(){
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionState);
		filter.addAction(MyApp.actionWeiboHasLogin);
		filter.addAction(MyApp.actionDownload);
		filter.addAction(MyApp.actionSetFollow);
		filter.addAction(MyApp.actionDeleteWeibo);
		filter.addAction(MyApp.actionUpdateWeiboList);
		filter.addAction(MyApp.actionFinishActivity);
		filter.addAction(MyApp.actionSelectWeiboShow);
		filter.addAction(MyApp.actionCurrentEpg);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * Dispatches on the mode value FetchThread puts in arg1; any mode other than 0, 1 and 2 is
	 * ignored.
	 */
	public void handleLoadResult(int mode) {
		switch (mode) {
		case FIRST_MODE:
			showFirstPage();
			break;
		case SECOND_MODE:
			mergeRefreshResults();
			break;
		case 2:
			appendNextPage();
			break;
		}
	}

	private void mergeRefreshResults() {
		// The header is closed first, with a last-update label, whatever the outcome below.
		refreshView.onHeaderRefreshComplete(formatUpdateTime());

		// With sortOrder 1 the fetched page replaces the list. A null fetch only shows a failure
		// toast and keeps the old list.
		if (MyApp.sortOrder == 1) {
			if (fetchedList == null){
				Toast.makeText(this, "更新失败，请检查网络连接", Toast.LENGTH_LONG).show();
			} else if (fetchedList.size() == 0){
				// -1 marks that no further page exists: fetchPage then returns an empty list
				// without a network call.
				MyApp.maxWeiboId = -1;
			} else {
				// The id of the last fetched item becomes maxId for the next page; for ids 90, 80
				// and 70 it is 70.
				MyApp.maxWeiboId = fetchedList.get(fetchedList.size()-1).getId();
				weiboList = fetchedList;
			}
		} else {
			// Otherwise both lists must be non-null. Each empty side resets its own boundary:
			// maxWeiboId to -1 for an empty fetched list, lastUpdateTime to 0 for an empty cached
			// list.
			if(cachedList != null && fetchedList != null){
				if (cachedList.size() == 0 && fetchedList.size() == 0) {
					MyApp.maxWeiboId = -1;
					MyApp.lastUpdateTime = 0;
					weiboList = cachedList;
				} else if (cachedList.size() == 0) {
					MyApp.maxWeiboId = fetchedList.get(fetchedList.size()-1).getId();
					MyApp.lastUpdateTime = 0;
					weiboList = fetchedList;
				} else if (fetchedList.size() == 0) {			
					MyApp.maxWeiboId = -1;
					MyApp.lastUpdateTime = cachedList.get(cachedList.size()-1).getId();
					weiboList = cachedList;
				} else {
					//处理新旧数据
					weiboList = dataHelper.mergeStatuses(1, cachedList, fetchedList);   
				}
			} else {
				Toast.makeText(this, "更新失败，请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}

		// The empty state and the footer follow the new list before it is saved and the adapter is
		// notified.
		this.updateEmptyState();
		this.refreshFooter();
		this.saveStatusesToDb(weiboList, MyApp.userId, PAGE_TAG);

		listAdapter.notifyDataSetChanged();
		refreshing = false;
		// May start another background check thread, or just re-arm showHint.
		showNewWeiboHint();
	}

	/**
	 * Builds the first visible page from the FIRST_MODE fetch. A failed fetch gives a fresh empty
	 * list, so later appends have a list to add to. A sortOrder other than 1 or 2 leaves weiboList
	 * as it was.
	 */
	private void showFirstPage() {
		if (MyApp.sortOrder == 1) {
			if (fetchedList == null){
				Toast.makeText(this, "电台微博获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
				weiboList = new ArrayList<Status>();
			} else if (fetchedList.size() == 0){
				MyApp.maxWeiboId = -1;
				weiboList = fetchedList;
			} else {
				MyApp.maxWeiboId = fetchedList.get(fetchedList.size()-1).getId();
				weiboList = fetchedList;
			}			
		} else if (MyApp.sortOrder == 2){
			if (cachedList ==null || fetchedList == null) {
				Toast.makeText(this, "电台微博获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
				weiboList = new ArrayList<Status>();
			} else {	
				//处理新旧数据
				weiboList = dataHelper.mergeStatuses(1, cachedList, fetchedList);
			}
		}

		// Saving skips empty lists and tabs other than 0, so a failed first load leaves the stored
		// cache untouched.
		this.saveStatusesToDb(weiboList, MyApp.userId, PAGE_TAG);
		this.setupListView();
		this.startLoading();
	}

	/**
	 * Appends a MODE 2 page. On failure or with no new data, it hides the footer spinner, shows a
	 * toast and returns without notifying the adapter. On success maxWeiboId moves to the last
	 * fetched id, or in the merge branch it is left to whatever set it.
	 */
	private void appendNextPage() {
		if (MyApp.sortOrder == 1) {
			if (fetchedList == null) {
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
				return;
			} else if (fetchedList.size() == 0){
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();			// no results
				return;
			} else {
				// Advancing the boundary before appending makes the next footer tap ask for items
				// after this page.
				MyApp.maxWeiboId = fetchedList.get(fetchedList.size()-1).getId();
				weiboList.addAll(fetchedList);
			}
		} else {
			if(cachedList == null || fetchedList == null){
				footerProgress.setVisibility(View.GONE);
				Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
				return;
			} else {
				if (cachedList.size() == 0 && fetchedList.size() == 0) {
					footerProgress.setVisibility(View.GONE);
					Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
					return;
				} else {
					List<Status> newList = dataHelper.mergeStatuses(1, cachedList, fetchedList);
					weiboList.addAll(newList);
				}
			}			
		}

		listAdapter.notifyDataSetChanged();
		footerProgress.setVisibility(View.GONE);
	}

	/**
	 * Hides every loading indicator and builds a new adapter on each call. The footer is added
	 * before setAdapter, and scroll and item-click listeners are attached to the list.
	 */
	private void setupListView() {
		this.updateEmptyState();
		this.loadingProgress.setVisibility(View.GONE);
		this.loadingText_view.setVisibility(View.GONE);
		this.loadingContainer.setVisibility(View.GONE);

		addLoadMoreFooter();
		// setup list view with data adapter
		listAdapter = new WeiboListAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(this.listAdapter);
		ListScrollListener scrollListener = new ListScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new WeiboItemClickListener2(this));
	}


	/**
	 * Style 0 uses the avatar placeholder and any other style the generic image. One drawable
	 * serves for loading, empty URI and failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions buildDisplayOptions(int style) {
		int defaultResId = R.drawable.default_avatar;
		if (style != 0) {
			defaultResId = R.drawable.default_image;
		}

		return new DisplayImageOptions.Builder()
		.showStubImage(defaultResId)
		.showImageForEmptyUri(defaultResId)		//uri为空的时候_displayStubImageRes，设为默认值
		.showImageOnFail(defaultResId)		//加载图片出现问题_displayErrorImageRes，设为默认值
		.cacheInMemory(true)					// 设置下载的图片是否缓存在Memory
		.cacheOnDisc(true)	
		.build();
	}

	/**
	 * Removes a row only when the position, type and id all still match, so a broadcast carrying a
	 * stale position cannot remove a different status. If the removal empties the list,
	 * saveStatusesToDb writes nothing.
	 */
	void removeWeiboItem(int position, int weibo_type, long id) {
		if (weiboList != null && weiboList.size() > position 
				&& weiboList.get(position).getWeibo_type() == weibo_type
				&& weiboList.get(position).getId() == id) {
			weiboList.remove(position);

			if (PAGE_TAG != null && !PAGE_TAG.equals("")) {
				this.saveStatusesToDb(weiboList, MyApp.userId, PAGE_TAG);
			}

			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the last-update resource text followed by the current time at minute precision,
	 * formatted with the Chinese locale.
	 */
	public String formatUpdateTime() {
		Date curDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		return this.getResources().getString(R.string.last_update) + dateFormat.format(curDate);
	}

	/**
	 * Adds the footer once the list reaches pageSize and removes it when the list falls below
	 * that. footerView is reset to null so a later call can add it again.
	 */
	private void refreshFooter() {
		if (weiboList != null && weiboList.size() >= pageSize) {
			addLoadMoreFooter();
		} else if(footerView != null){
			if(listView != null){
				Logger.d("222222222222222");
				listView.removeFooterView(loadMoreView);
				footerView = null;
			}
		}
	}

	/**
	 * An empty or null list hides the ListView and shows the empty layout instead; otherwise the
	 * reverse.
	 */
	private void updateEmptyState() {
		if (weiboList==null || weiboList.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The screenName argument receives MyApp.userId at every call here. sortOrder 1 passes false
	 * to getWeiboStatuses, and every other order passes true.
	 */
	private List<Status> loadStatusesFromDb(String screenName, String pageTag, int sortOrder) {
		AppDatabase appDatabase = new AppDatabase(this);
		appDatabase.openDatabase();
		List<Status> weiboList = null;
		if (sortOrder == 1) {
			weiboList = appDatabase.getWeiboStatuses(screenName, pageTag, false);
		} else {
			weiboList = appDatabase.getWeiboStatuses(screenName, pageTag, true);
		}	
		appDatabase.closeDatabase();

		return weiboList;
	}

	/**
	 * Replaces the whole stored list for this page, deleting first and then inserting each status
	 * in list order. It runs only for a non-empty list on tab 0. The useful id is then kept when
	 * the top flag is set and deleted otherwise, including when no dataHelper exists.
	 */
	void saveStatusesToDb(List<Status> weiboList, String screenName, String pageTag) {

		if (weiboList != null && weiboList.size() != 0) {

			if (this.pageType == 0) {
				AppDatabase appDatabase = new AppDatabase(this);
				appDatabase.openDatabase();
				appDatabase.deleteWeibo(screenName, pageTag);

				for(int i=0;i<weiboList.size();i++){		
					appDatabase.saveStatus(weiboList.get(i), screenName, pageTag);
				}

				if (dataHelper != null) {
					if (dataHelper.isTopFlag()) {
						appDatabase.saveUsefulWeiboId(MyApp.maxWeiboId, MyApp.userId, pageTag);
					} else {
						appDatabase.deleteUsefulWeiboId(MyApp.userId, pageTag);
					}
				} else {
					appDatabase.deleteUsefulWeiboId(MyApp.userId, pageTag);
				}
				appDatabase.closeDatabase();
			}	
		}
	}

	/**
	 * Starts a new plain thread for the check task on every call. No handle is kept, so repeated
	 * calls run side by side; startCountPolling does the same.
	 */
	private void startLoading() {
		LatestStatusCheckTask loadTask = new LatestStatusCheckTask(this);
		Thread loadThread = new Thread(loadTask);
		loadThread.start();
	}

	private void startCountPolling() {
		LatestStatusCheckTask pollTask = new LatestStatusCheckTask(this);
		Thread pollThread = new Thread(pollTask);
		pollThread.start();
	}

	private void showNewWeiboHint() {
		// With showHint true, the hint shows the current newWeiboCount and another check thread
		// starts; with false, this call only re-arms the flag.
		if (showHint) {
			refreshHint.setText(""+newWeiboCount+"条新微博，下拉刷新");
			this.startCountPolling();		
		} else {
			showHint = true;
		}
	}

	@Override
	public void onBackPressed() { //监听返回键  
		// Back is routed to CommonUtils.goHome, and super.onBackPressed is never called.
		CommonUtils.goHome(this);		
	}

	@Override  
	protected void onResume() {
		// Cancels the push notification with id 10 whenever this page comes to the front.
		if (PushNotifier.notifier != null) {
			PushNotifier.notifier.cancel(10);
		}
		super.onResume();
		StatService.onResume(this);
	}  

	@Override
	public void onDestroy() {
		// The destroyed flag stops any FetchThread still running from posting a result. Lists are
		// cleared in place, which also empties them for any holder of the same reference.
		MyApp.playing = true;
		destroyed = true;
		// unregister receivers
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// clear lists
		if (weiboList != null) {
			weiboList.clear();
		}
		if (countList != null) {
			countList.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//根据请求码可以确定是哪个应用的回调
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack( requestCode,  resultCode,  data);
		}
	}

	@Override  
	protected void onPause() {  
		super.onPause();
		StatService.onPause(this);
	}  

	/**
	 * Caches the subviews of one row; getView stores it as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		RelativeLayout itemLayout;
		ImageView itemBackground;
		ImageView avatarImage;
		ImageView markIcon;
		ImageView thumbnailImage;
		FixGridView thumbnailGrid;
		ImageView retweetThumbnailImage;
		FixGridView retweetThumbnailGrid;
		ImageView actionIcon;
		ImageView contentIcon;
		TextView userNameText;
		TextViewFixTouchConsume weiboText;
		LinearLayout voiceLayout;
		GifView voiceGif;
		ImageView voicePlayImage;
		TextViewFixTouchConsume retweetText;
		TextView sourceText;
		TextView repostCountText;
		TextView praiseCountText;
		TextView commentCountText;
		TextView timeText;
		LinearLayout retweetLayout;
		ProgressBar voiceProgress;
		TextView voiceProgressText;
		TextView voiceLengthText;
		LinearLayout retweetVoiceContainer;
		LinearLayout retweetVoiceLayout;
		GifView retweetVoiceGif;
		ImageView retweetVoicePlayImage;
		ProgressBar retweetVoiceProgress;
		TextView retweetVoiceProgressText;
		TextView retweetVoiceLengthText;
		RelativeLayout repostLayout;
		RelativeLayout commentLayout;
		RelativeLayout praiseLayout;
		RelativeLayout moreLayout;
	}

	/**
	 * Captures the tab at creation. run fetches only if that tab is still current and posts only
	 * if it is still current and the activity is not destroyed, so a result for a tab the user has
	 * left is dropped. Modes 0 and 1 fetch the newest page; mode 2 fetches the page after
	 * maxWeiboId.
	 */
	class FetchThread extends Thread {
		private int mode = FIRST_MODE;
		private int tab = 0;

		public FetchThread(int mode, int tab) {
			this.mode = mode;
			this.tab = tab;
		}

		@Override
		public void run() {
			if (tab == pageType) {
				switch (this.mode) {
				case FIRST_MODE:
					// Assigned on this background thread and read on the UI thread only after the
					// message arrives.
					fetchedList = this.fetchPage(pageSize, 0, 0, tab);
					break;
				case SECOND_MODE:
					fetchedList = this.fetchPage(pageSize, 0, 0, tab);
					break;	
				case 2:
					fetchedList = this.fetchPage(pageSize, 0, MyApp.maxWeiboId, tab);
					break;
				}

				if (!destroyed && tab == pageType) {
					// send message
					Message msg = mainHandler.obtainMessage(1, this.mode, 0);
					mainHandler.sendMessage(msg);
				}
			}
		}

		/**
		 * A maxId of -1 short-circuits to an empty list with no network call. Tab 0 requests count
		 * type 2 and tab 1 count type 3, and run always passes sinceId 0. For example, tab 1 in
		 * mode 2 with maxWeiboId 500 asks for type 3, size 10, sinceId 0, maxId 500. Callers treat
		 * a null result as a failed fetch.
		 */
		public List<Status> fetchPage(int pageSize, long sinceId, long maxId, int tab) {
			List<Status> fetchedData = null;
			if (maxId == -1) {
				fetchedData = new ArrayList<Status>();
			} else {
				HttpTask api = new HttpTask();
				int countType = 2;
				if (tab == 1) {
					countType = 3;
				}

				fetchedData = api.getWiresPaged(
						MyWeiBo.this, countType, pageSize, 0, MyApp.userId, MyApp.loginName, sinceId, maxId);
			}
			return fetchedData;
		}

	}

	// adapter for the list of weibo
	class WeiboListAdapter extends BaseAdapter {
		/**
		 * Rows come straight from the outer weiboList field; getItem returns null and getItemId
		 * returns 0, so callers must work with positions.
		 */
		private LayoutInflater inflater;
		final MyWeiBo activity = MyWeiBo.this;

		public WeiboListAdapter(Context context) {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// A null list counts as zero rows.
			return weiboList == null ? 0 : weiboList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}



		/**
		 * 判断本地是否存在音频文件
		 * @param fileName
		 * @return 0 存在
		 * 1 不存在
		 * 2 SD卡无法使用
		 */
		private int localFileState(String fileName) {
			// Every branch below overwrites -1, so only 0, 1 or 2 come back.
			int fileState = -1;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 有SD卡 
				String filepath = Environment.getExternalStorageDirectory()+DOWNLOAD_PATH;
				String fileUri = filepath + "/" + fileName;
				File file = new File(fileUri);
				// 下载到本地
				if (file.exists()) {
					fileState = 0;
				} else {
					fileState = 1;
				}
			} else {
				fileState = 2;
			}
			return fileState;

		}


		/**
		 * Inflates a row and its ViewHolder on first use and reuses both afterwards. Recycled rows
		 * keep the earlier binding, so each branch below sets visibility and content for the views
		 * it touches. The bind order is owner header, avatar, time, voice or text, counts,
		 * thumbnails, retweet, source and click listeners.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_list_item, null);
				holder = new ViewHolder();

				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
				holder.itemBackground = (ImageView) convertView.findViewById(R.id.item_background);
				holder.markIcon = (ImageView) convertView.findViewById(R.id.mark_icon);
				holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				holder.voiceProgressText = (TextView) convertView.findViewById(R.id.voice_progress_text);
				holder.voiceProgressText.setVisibility(View.GONE);
				holder.voiceLengthText = (TextView) convertView.findViewById(R.id.voice_length_text);
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
				holder.userNameText = (TextView) convertView.findViewById(R.id.user_name_text);
				holder.weiboText = (TextViewFixTouchConsume) convertView.findViewById(R.id.weibo_text);
				holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
				holder.voiceGif = (GifView) convertView.findViewById(R.id.voice_gif);
				holder.voiceGif.selectBackground(0);
				holder.voicePlayImage = (ImageView) convertView.findViewById(R.id.voice_play_image);
				holder.retweetVoiceContainer = (LinearLayout)convertView.findViewById(R.id.retweet_voice_container);
				holder.retweetVoiceLayout = (LinearLayout)convertView.findViewById(R.id.retweet_voice_layout);
				holder.retweetVoiceGif = (GifView) convertView.findViewById(R.id.retweet_voice_gif);
				holder.retweetVoiceGif.selectBackground(0);
				holder.retweetVoicePlayImage = (ImageView) convertView.findViewById(R.id.retweet_voice_play_image);
				holder.retweetVoiceProgress = (ProgressBar) convertView.findViewById(R.id.retweet_voice_progress);
				holder.retweetVoiceProgressText = (TextView) convertView.findViewById(R.id.retweet_voice_progress_text);
				holder.retweetVoiceProgressText.setVisibility(View.GONE);
				holder.retweetVoiceLengthText = (TextView) convertView.findViewById(R.id.retweet_voice_length_text);
				holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnail_image);
				holder.thumbnailGrid = (FixGridView) convertView.findViewById(R.id.thumbnail_grid);
				holder.retweetLayout = (LinearLayout) convertView.findViewById(R.id.retweet_layout);
				holder.retweetText = (TextViewFixTouchConsume) convertView.findViewById(R.id.retweet_text);
				holder.retweetThumbnailImage = (ImageView) convertView.findViewById(R.id.retweet_thumbnail_image);
				holder.retweetThumbnailGrid = (FixGridView) convertView.findViewById(R.id.retweet_thumbnail_grid);
				holder.sourceText = (TextView) convertView.findViewById(R.id.source_text);
				holder.actionIcon = (ImageView)convertView.findViewById(R.id.action_icon);
				holder.contentIcon = (ImageView)convertView.findViewById(R.id.content_icon);
				holder.repostCountText = (TextView)convertView.findViewById(R.id.repost_count_text);
				holder.praiseCountText = (TextView)convertView.findViewById(R.id.praise_count_text);
				holder.commentCountText = (TextView)convertView.findViewById(R.id.comment_count_text);
				holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
				holder.repostLayout = (RelativeLayout)convertView.findViewById(R.id.repost_layout);
				holder.commentLayout = (RelativeLayout)convertView.findViewById(R.id.comment_layout);
				holder.praiseLayout = (RelativeLayout)convertView.findViewById(R.id.praise_layout);
				holder.moreLayout = (RelativeLayout)convertView.findViewById(R.id.more_layout);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			if (weiboList == null) {
				return null;
			} else if (weiboList.size() < position + 1) {
				return null;
			} else {
				// Hidden first; bindVoice shows it again only for statuses with audio.
				holder.voiceLayout.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The owner header, background and avatar are bound only for weibo_type other than
				// 0. An empty avatar URL falls back to the default drawable.
				if(weiboList.get(position).getWeibo_type()!=0){
					holder.itemBackground.setBackgroundResource(R.drawable.item_bg);
					String originalUrl = weiboList.get(position).getOwner().getUrl();
					if(originalUrl != null && !originalUrl.equals("")){
						imageLoader.displayImage(originalUrl, holder.avatarImage, buildDisplayOptions(0));
					} else {
						holder.avatarImage.setImageResource(R.drawable.default_avatar);
					}

					holder.userNameText.setText(weiboList.get(position).getOwner().getName());
					holder.userNameText.getPaint().setFakeBoldText(true);
					int flag = weiboList.get(position).getOwner().getIdentity();
					// Identity 1 appends a host suffix and uses the host color, and identity 0
					// uses the user color; any other identity keeps the color already on the view.
					if (flag == 1) {
						holder.userNameText.setText(weiboList.get(position).getOwner().getName()+"(主持人)");
						holder.userNameText.setTextColor(MyWeiBo.this.getResources().getColor(R.color.host_name_color));
					}else if (flag == 0) {
						holder.userNameText.setTextColor(MyWeiBo.this.getResources().getColor(R.color.user_name_color));
					}
				}
				holder.avatarImage.setBackgroundDrawable(MyWeiBo.this.getResources().getDrawable(R.drawable.avatar_border));
				holder.avatarImage.setOnClickListener(new WeiBoPageClickListener(this, weiboList.get(position), position));			
				// time_created is turned into a string before CommonUtils formats it as a relative
				// time.
				holder.timeText.setText(CommonUtils.formatRelativeTime(""+weiboList.get(position).getTime_created()));
				this.bindVoice(holder, position);
				long commentCount = weiboList.get(position).getComments_count();
				// A zero count shows the action word instead of a number, here and for reposts and
				// praises.
				if (commentCount == 0) {
					holder.commentCountText.setText("评论");				
				} else {
					holder.commentCountText.setText(CommonUtils.formatLongCount(commentCount));
				}
				long repostCount = weiboList.get(position).getReposts_count();
				if (repostCount == 0) {
					holder.repostCountText.setText("转发");				
				} else {
					holder.repostCountText.setText(CommonUtils.formatLongCount(repostCount));
				}
				long praiseCount = weiboList.get(position).getPraise_count();
				if (praiseCount == 0) {
					holder.praiseCountText.setText("赞");				
				} else {
					holder.praiseCountText.setText(CommonUtils.formatLongCount(praiseCount));
				}

				String thumbnail_pic = weiboList.get(position).getThumbnail_pic();
				String thumbnails = weiboList.get(position).getThumbnail_pics();
				// A single thumbnail_pic plus a non-empty thumbnail list gives a grid; a single
				// thumbnail alone gives one image with its own click handler; with no thumbnail
				// both are hidden.
				if (thumbnail_pic != null && !"".equals(thumbnail_pic)) {
					if (thumbnails != null && !"".equals(thumbnails)) {
						List<String> thumbnailUrls = getThumbnailUrls(position,false);
						List<String> originalUrls = getOriginalUrls(position,false);
						holder.thumbnailImage.setVisibility(View.GONE);
						holder.thumbnailGrid.setVisibility(View.VISIBLE);

						ImageGridAdapter adapter = new ImageGridAdapter(MyWeiBo.this);
						adapter.setUrls(thumbnailUrls);
						adapter.setOriginalUrls(originalUrls);
						holder.thumbnailGrid.setAdapter(adapter);
					} else {
						holder.thumbnailImage.setVisibility(View.VISIBLE);
						holder.thumbnailGrid.setVisibility(View.GONE);
						imageLoader.displayImage(thumbnail_pic, holder.thumbnailImage, buildDisplayOptions(1),new ThumbnailLoadListener(this));
						holder.thumbnailImage.setOnClickListener(new OriginalImageClickListener2(this, position));
					}
				} else {
					holder.thumbnailImage.setVisibility(View.GONE);
					holder.thumbnailGrid.setVisibility(View.GONE);
				}

				// Retweet text and its click handler are bound only for weibo_type other than 0,
				// while retweet images and voice are bound for every row that has a retweet.
				if (weiboList.get(position).getRetweeted_status() != null) {
					holder.retweetLayout.setVisibility(View.VISIBLE);
					if (weiboList.get(position).getWeibo_type()!=0) {
						Status retWeibo = weiboList.get(position).getRetweeted_status();
						String retText = retWeibo.getText();
						holder.retweetText.setText(retText);
						textFormatter.setMentionText(MyWeiBo.this,retText, holder.retweetText, true, weiboList.get(position).getWeibo_type());
						holder.retweetLayout.setOnClickListener(new WeiBoDetailClickListener(this, retWeibo, position));
					}
					String thumbnail_pic1 = weiboList.get(position).getRetweeted_status().getThumbnail_pic();
					if (thumbnail_pic1 != null && !"".equals(thumbnail_pic1)) {
						String thumbnails1 = weiboList.get(position).getRetweeted_status().getThumbnail_pics();
						if (thumbnails1 != null && !"".equals(thumbnails1)) {
							List<String> thumbnailUrls = getThumbnailUrls(position,true);
							List<String> originalUrls = getOriginalUrls(position,true);
							holder.retweetThumbnailImage.setVisibility(View.GONE);
							weiboList.get(position).getRetweeted_status();
							holder.retweetThumbnailGrid.setVisibility(View.VISIBLE);

							RetweetImageAdapter adapter = new RetweetImageAdapter(MyWeiBo.this, weiboList.get(position).getRetweeted_status(), position);
							adapter.setThumbnailUrls(thumbnailUrls);
							adapter.setRetweetOriginalUrls(originalUrls);
							holder.retweetThumbnailGrid.setAdapter(adapter);
						} else {
							holder.retweetThumbnailImage.setVisibility(View.VISIBLE);
							holder.retweetThumbnailGrid.setVisibility(View.GONE);
							imageLoader.displayImage(thumbnail_pic1, holder.retweetThumbnailImage, buildDisplayOptions(1),new RetweetThumbnailLoadListener(this));
							holder.retweetThumbnailImage.setOnClickListener(new RetweetImageListener(this, position));
						}
					} else {
						// The default image is set before hiding, so a recycled row cannot flash
						// an old picture if the view is shown again.
						holder.retweetThumbnailImage.setImageResource(R.drawable.default_image);
						holder.retweetThumbnailImage.setVisibility(View.GONE);
						holder.retweetThumbnailGrid.setVisibility(View.GONE);

					}
					this.bindRetweetVoice(holder, position);	
				} else {
					holder.retweetLayout.setVisibility(View.GONE);
					holder.retweetVoiceContainer.setVisibility(View.GONE);
				}

				if (weiboList.get(position).getSource() != null && !"".equals(weiboList.get(position).getSource())) {
					// Source is expected to look like markup, with text between the first '>' and
					// the last '<'. A value without that markup is shown as it is.
					int start = weiboList.get(position).getSource().indexOf('>') + 1;
					int end = weiboList.get(position).getSource().lastIndexOf('<');
					// For a plain value such as "web", start is 0 and end is -1, so end becomes 3
					// and the whole text is used. For "<a>web</a>", start 3 and end 6 give "web".
					if (end < start) {
						end = weiboList.get(position).getSource().length();
					}
					String keyword = weiboList.get(position).getSource().substring(start, end);
					holder.sourceText.setText(String.format(MyWeiBo.this.getResources().getString(R.string.source_format),keyword));

				}else {
					holder.sourceText.setText("");
				}
				// Listeners are rebound on every bind, so a recycled row acts on the status at its
				// current position.
				bindHeaderClick(holder,position);
				bindBodyClick(holder,position);
				bindFooterClick(holder,position);
				bindActionClick(holder,position);					

			}
			return convertView;
		}

		/**
		 * The single thumbnail_pic comes first, followed by each ";"-separated entry. For "a" with
		 * "b;c" the result is a, b, c. String.split drops trailing empty entries, so "b;c;" gives
		 * the same result.
		 */
		private List<String> getThumbnailUrls(int position,Boolean isRetweeted) {
			List<String> urls = new ArrayList<String>();
			String [] str;
			if (!isRetweeted) {
				str = weiboList.get(position).getThumbnail_pics().split(";");
				urls.add(weiboList.get(position).getThumbnail_pic());
				for (int i = 0; i < str.length; i++) {
					urls.add(str[i]);
				}

			} else {
				str = weiboList.get(position).getRetweeted_status().getThumbnail_pics().split(";");
				urls.add(weiboList.get(position).getRetweeted_status().getThumbnail_pic());
				for (int i = 0; i < str.length; i++) {
					urls.add(str[i]);
				}
			}		
			return urls;
		}

		/**
		 * Built in the same order as getThumbnailUrls, so index i of both lists refers to the same
		 * picture.
		 */
		private List<String> getOriginalUrls(int position,Boolean isRetweeted) {
			List<String> urls = new ArrayList<String>();
			String [] str;
			if (!isRetweeted) {
				str = weiboList.get(position).getOriginal_pics().split(";");
				urls.add(weiboList.get(position).getOriginal_pic());
				for (int i = 0; i < str.length; i++) {
					urls.add(str[i]);
				}

			} else {
				str = weiboList.get(position).getRetweeted_status().getOriginal_pics().split(";");
				urls.add(weiboList.get(position).getRetweeted_status().getOriginal_pic());
				for (int i = 0; i < str.length; i++) {
					urls.add(str[i]);
				}
			}		
			return urls;
		}


		/**
		 * The repost area of the row opens TranspondClickListener2 for the status at this
		 * position.
		 */
		private void bindHeaderClick(ViewHolder holder,int position) {
			final Status status = weiboList.get(position);
			holder.repostLayout.setOnClickListener(new TranspondClickListener2(this, status));
		}

		/**
		 * The comment area opens the status through OpenWeiboListener, which also receives the
		 * position.
		 */
		private void bindBodyClick(ViewHolder holder,int position) {
			final Status status = weiboList.get(position);
			holder.commentLayout.setOnClickListener(new OpenWeiboListener(this, status, position));
		}

		/**
		 * The praise listener also gets the holder, so it can update the count views of this row.
		 */
		private void bindFooterClick(ViewHolder holder,int position) {
			final Status status = weiboList.get(position);
			holder.praiseLayout.setOnClickListener(new PraiseClickListener2(this, status, position,holder));
		}

		/**
		 * The more area gets the status and its position for its menu actions.
		 */
		private void bindActionClick(ViewHolder holder,int position) {
			final Status status = weiboList.get(position);	
			holder.moreLayout.setOnClickListener(new WeiBoMoreClickListener(this, status, position));
		}

		/**
		 * Only type-1 statuses send a delete request. The callback gets the position, type, id and
		 * dialog, so it can remove the matching row afterwards. Any other type shows a failure
		 * toast at once and sends nothing.
		 */
		void deleteWeibo(int position, int weibo_type, long id,
				DialogInterface dialog) {
			if (weibo_type==1) {
				HttpTask api = new HttpTask();
				api.asyncRequestWithId(MyWeiBo.this, 
						MyApp.userId, 
						MyApp.loginName, 
						id, 
						new WeiBoDeleteCallback(this,
								position, 
								weibo_type, 
								id, 
								dialog));
			} else {
				Toast.makeText(MyWeiBo.this, "微博删除失败", Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * For a status with audio, binds the length text and the download or local-file state,
		 * attaches play and long-press listeners, and shows the text unless it is empty or the
		 * fixed share word. The GIF animates only when this status is the clip in
		 * MyApp.cacheManager and is not downloading. Without audio, it shows the text and hides
		 * every voice view.
		 */
		private void bindVoice(ViewHolder holder, int position) {
			final Status weiBo = weiboList.get(position);
			String url = weiBo.getAudio();
			if (url != null && !url.equals("")) {
				String length = CommonUtils.formatDurationText(weiBo.getAudiolen());	
				holder.voiceLengthText.setText(length);
				holder.voiceLengthText.setVisibility(View.VISIBLE);
				if (weiBo.isDownload()) {
					holder.voiceProgressText.setText("" + weiBo.getProgress());
					holder.voiceProgress.setVisibility(View.VISIBLE);// 显示进度条
					holder.voicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮
				} else {
					// The file name is everything after the last '/', so ".../a/b.mp3" gives
					// "b.mp3" and a URL without '/' is used whole.
					String fileName = url.substring(url.lastIndexOf("/") + 1,url.length());
					int state = this.localFileState(fileName);
					// A local file shows progress 100 and hides the play icon. A missing file or
					// unusable storage both show 0 with the play icon.
					if (state == 0) { 
						holder.voiceProgressText.setText("100");
						holder.voicePlayImage.setVisibility(View.GONE);// 设置播放按钮

					} else if (state == 1) { 
						holder.voiceProgressText.setText("0");
						holder.voicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮

					} else { 
						holder.voiceProgressText.setText("0");
						holder.voicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮
					}
					holder.voiceProgress.setVisibility(View.GONE);// 隐藏进度条
				}

				PlayClickListener listener = new PlayClickListener();
				listener.setPosition(position);
				listener.setAudioLength(length);
				holder.voiceLayout.setOnClickListener(listener);

				VoiceModeLongClickListener longlistener = new VoiceModeLongClickListener(this);
				holder.voiceLayout.setOnLongClickListener(longlistener);

				final Status status = weiboList.get(position);
				if (!status.getText().toString().equals("")&& !status.getText().toString().equals("分享")) {
					textFormatter.setMentionText(MyWeiBo.this,status.getText().toString(), holder.weiboText, true,weiboList.get(position).getWeibo_type());
					holder.weiboText.setVisibility(View.VISIBLE);
				}else {
					holder.weiboText.setVisibility(View.GONE);
				}


				holder.voiceLayout.setVisibility(View.VISIBLE);
				holder.voiceGif.stopAnimation();

				// Compares this status's voice item with MyApp.cacheManager, which marks the clip
				// started or downloading from the list.
				if (weiBo.getPlayVoice(1).isSameProgram(MyApp.cacheManager)) {
					
					if (weiBo.isDownload()) {
						Log.e("===============", "11111111111111111111");
						holder.voiceGif.stopAnimation();
					} else {
						Log.e("===============", "22222222222222222");
						holder.voiceGif.startAnimation();
					}
				} else {
					Log.e("===============", "333333333333");
					holder.voiceGif.stopAnimation();
				}
			} else {
				holder.voiceProgress.setVisibility(View.GONE);
				holder.weiboText.setVisibility(View.VISIBLE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.voiceLengthText.setVisibility(View.INVISIBLE);
				holder.voicePlayImage.setVisibility(View.GONE);// 设置播放按钮
				holder.contentIcon.setVisibility(View.VISIBLE);
				textFormatter.setMentionText(MyWeiBo.this,weiBo.getText().toString(), holder.weiboText, true, weiboList.get(position).getWeibo_type());
			}
		}

		/**
		 * Mirrors bindVoice for the retweeted status. The parent status id is passed to
		 * getPlayVoiceForRetweeted, so the same original shared by two parents gives two separate
		 * voice items. The container also opens the retweet's detail view.
		 */
		private void bindRetweetVoice(ViewHolder holder, int position) {
			final Status status = weiboList.get(position).getRetweeted_status();
			long id = weiboList.get(position).getId();
			if (status != null) {
				String url = status.getAudio();
				if (url != null && !url.equals("")) {
					String length = CommonUtils.formatDurationText(status.getAudiolen());
					holder.retweetVoiceLengthText.setText(length);

					// 下载中的状态
					if (status.isDownload()) {
						holder.retweetVoiceProgressText.setText("" + status.getProgress());
						holder.retweetVoiceProgress.setVisibility(View.VISIBLE);// 显示进度条
						holder.retweetVoicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮
					} else {
						// 未下载的状态
						String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
						int state = this.localFileState(filename);
						if (state == 0) { 
							holder.retweetVoiceProgressText.setText("100");
							holder.retweetVoicePlayImage.setVisibility(View.GONE);// 设置播放按钮

						} else if (state == 1) { 
							holder.retweetVoiceProgressText.setText("0");
							holder.retweetVoicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮

						} else { 
							holder.retweetVoiceProgressText.setText("0");
							holder.retweetVoicePlayImage.setVisibility(View.VISIBLE);// 设置播放按钮
						}
						holder.retweetVoiceProgress.setVisibility(View.GONE);
					}

					PlayClickListener listener = new PlayClickListener();
					listener.setPosition(position);
					listener.setAudioLength(length);
					listener.setRetweeted(true);
					holder.retweetVoiceLayout.setOnClickListener(listener);

					WeiBoVoiceModeLongClickListener longClickListener = new WeiBoVoiceModeLongClickListener(this);
					holder.retweetVoiceLayout.setOnLongClickListener(longClickListener);

					holder.retweetVoiceContainer.setVisibility(View.VISIBLE);
					holder.retweetVoiceContainer.setOnClickListener(new WeiBoDetailClickListener(this, status, position));
					holder.retweetVoiceLayout.setVisibility(View.VISIBLE);
					if (status.getPlayVoiceForRetweeted(1,id).isSameProgram(MyApp.cacheManager)) {
						if (status.isDownload()) {
							holder.retweetVoiceGif.stopAnimation();
						} else {
							holder.retweetVoiceGif.startAnimation();
						}
					} else {
						holder.retweetVoiceGif.stopAnimation();
					}

				} else {

					holder.retweetVoiceProgress.setVisibility(View.GONE);

					holder.retweetVoiceContainer.setVisibility(View.GONE);
					holder.retweetVoiceLayout.setVisibility(View.GONE);
					holder.retweetVoicePlayImage.setVisibility(View.GONE);
				}

			}
		}

		/**
		 * 点击播放或停止的操作
		 * 
		 * @param position
		 * @param isRetweeted
		 * @param v
		 */

		private void playAudio(int position, boolean isRetweeted, View v) {
			// Chooses the retweet's voice, keyed by the parent id, or the status's own voice. A
			// local file is played or stopped. A missing file becomes the current clip and is
			// downloaded into the list. Unusable storage does nothing.
			Status audioBean = null;
			ProgramItem2 playVoice = null;
			if (isRetweeted) {
				audioBean = weiboList.get(position).getRetweeted_status();
				long id = weiboList.get(position).getId();
				playVoice = audioBean.getPlayVoiceForRetweeted(1, id);
			} else {
				audioBean = weiboList.get(position);
				playVoice = audioBean.getPlayVoice(1);
			}
			String url = audioBean.getAudio();
			String audiolen = audioBean.getAudiolen();
			String filename = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			int state = this.localFileState(filename);
			if (state == 0) {
				this.playOrStopAudio(v, url, audiolen, playVoice);

			} else if (state == 1) {
				MyApp.cacheManager = playVoice;
				RadioVoiceHelper.downloadVoiceInList(MyWeiBo.this, weiboList,
						listAdapter, url, filename, position, isRetweeted,
						1);

			}



		}

		/**
		 * With nothing in play, starts this clip. The same clip while networkState is 1 stops it
		 * and clears the marker. Any other clip replaces the marker, refreshes rows so old
		 * animations stop, and starts the service.
		 */
		private void playOrStopAudio(View v, String url, String length, ProgramItem2 voice) {

			if (MyApp.cacheManager == null) {

				MyApp.cacheManager = voice;
				this.startRadioService(url, length, MyApp.cacheManager);
			} else {
				if (voice.isSameProgram(MyApp.cacheManager)&& (MyApp.networkState == 1)) {
					MyApp.cacheManager = null;
					this.stopRadioService();
				} else {
					MyApp.cacheManager = voice;
					listAdapter.notifyDataSetChanged();
					this.startRadioService(url, length, MyApp.cacheManager);
				}
			}
		}

		private void startRadioService(String url, String length, ProgramItem2 voice) {
			// Marks network playback and resets the play index before the service receives the
			// start request.
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;
			Intent service = new Intent();
			service.setClass(MyWeiBo.this, RadioService.class);
			service.putExtra("MSG", 1);
			service.putExtra("voice_url", url);
			service.putExtra("audiolen", length);
			Bundle bundle = new Bundle();
			// putSerializable requires the voice item to be Serializable; the service reads it
			// back from the bundle named in the extra.
			bundle.putSerializable("play_voice", voice);
			service.putExtra("bundle", bundle);
			MyWeiBo.this.startService(service);
		}

		private void stopRadioService() {
			// Stops the shared player directly as well as stopping the service.
			AudioPlayer.getInstance().stop();
			Intent service = new Intent();
			service.setClass(MyWeiBo.this, RadioService.class);
			MyWeiBo.this.stopService(service);
		}

		/**
		 * Holds the position, length text and retweet flag set during binding; the voice item
		 * itself is looked up again on each click from the current list.
		 */
		class PlayClickListener implements View.OnClickListener {
			String audioLength;
			int position = 0;
			boolean retweeted = false;
			final WeiboListAdapter adapter = WeiboListAdapter.this;
			ProgramItem2 voice;

			private PlayClickListener() {
			}

			public void onClick(View v) {
				ConnectivityManager manager = (ConnectivityManager)MyWeiBo.this.
						getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				int pos = this.getPosition();
				boolean isRetweeted = this.isRetweeted();
				String length = this.getAudioLength();
				// Drops the last character of the length text and parses the rest, so "30s" would
				// give 30.
				int len = Integer.parseInt(length.substring(0, length.length()-1));
				// 估算语音文件大小（MB）
				float size =(int)((len*12)/8.0f/1024.0f*100) / 100.0f + 0.01f ;
				Log.v("1111111", size+"*********************************");
				
				Status audioBean = null;
				
				if (isRetweeted) {
					audioBean = weiboList.get(pos).getRetweeted_status();
					long id = weiboList.get(pos).getId();
					voice = audioBean.getPlayVoiceForRetweeted(1, id);
				} else {
					audioBean = weiboList.get(pos);
					voice = audioBean.getPlayVoice(1);
				}
				String url = audioBean.getAudio();
				String audiolen = audioBean.getAudiolen();

				String filename = url.substring(url.lastIndexOf("/") + 1,
						url.length());
				// 本地状态
				int state = localFileState(filename);
				// State 0 plays or stops at once. State 1 downloads, but on a mobile network with
				// an estimate of 1 or more it asks first. State 2 does nothing.
				if (state == 0) {
					playOrStopAudio(v, url, audiolen, voice);

				} else if (state == 1) {
					if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE&&size>=1) {
						// The dialog is built on the parent activity of this page, and the
						// continue button hands the URL and file name to ConfirmForwardListener.
						AlertDialog.Builder builder = new AlertDialog.Builder(MyWeiBo.this.getParent());
						builder.setTitle("当前语音为"+size+"MB，是否继续播放");
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setNeutralButton(R.string.continue_play, new ConfirmForwardListener(this,url, filename));
						builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
						builder.show();
					} else {
						// The clip becomes the current marker before the download, so bindVoice
						// can match it while the download runs.
						MyApp.cacheManager = this.voice;
						RadioVoiceHelper.downloadVoiceInList(MyWeiBo.this, weiboList,listAdapter, url, filename, pos, isRetweeted,1);
					}

				}


			}

			public void setPosition(int position) {
				this.position = position;
			}
			
			public int getPosition(){
				return this.position;
			}
			
			public void setRetweeted(boolean retweeted) {
				this.retweeted = retweeted;
			}
			
			public boolean isRetweeted(){
				return retweeted;
			}
			
			public String getAudioLength(){
				return audioLength;
			}
			
			public void setAudioLength(String audioLength){
				this.audioLength = audioLength;
			}

		}
	}


	/**
	 * Shows one 80dp square, center-cropped cell per thumbnail URL. Each cell loads its thumbnail
	 * and opens ThumbnailClickListener for its position. urls and originalUrls must be set with
	 * matching lengths before the grid asks for views.
	 */
	class ImageGridAdapter extends BaseAdapter {
		List<String> urls = new ArrayList<String>();
		final MyWeiBo page = MyWeiBo.this;
		List<String> originalUrls = new ArrayList<String>();
		public ImageGridAdapter(Context context) {

		}

		public void setUrls(List<String> urls) {
			this.urls = urls;
		}

		public void setOriginalUrls(List<String> originalUrls) {
			this.originalUrls = originalUrls;
		}

		public int getCount() {
			return urls.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView mImageView = null;
			if (convertView == null) {		
				mImageView = new ImageView(MyWeiBo.this);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageView.setPadding(0, 0, 0, 0);
				mImageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(MyWeiBo.this, 80.0f), DensityUtil.dipToPx(MyWeiBo.this, 80.0f)));


			}else {
				mImageView = (ImageView) convertView;
			}

			imageLoader.displayImage(urls.get(position), mImageView, buildDisplayOptions(1));

			final String originalUrl = originalUrls.get(position);
			mImageView.setOnClickListener(new ThumbnailClickListener(this,position));
			return mImageView;
		}
	}

	/**
	 * Grid for a retweet's pictures. The cell count is padded up to a full row of three: fewer
	 * than 3 URLs give 3 cells, 4 or 5 give 6, and 7 or 8 give 9. Any other size is used as is.
	 */
	class RetweetImageAdapter extends BaseAdapter {
		private List<String> thumbnailUrls = new ArrayList<String>();
		final MyWeiBo page = MyWeiBo.this;
		List<String> retweetOriginalUrls = new ArrayList<String>();
		Status status ;
		int index;
		public RetweetImageAdapter(Context context) {

		}
		
		public RetweetImageAdapter(Context context,Status status,int index) {
			this.status = status;
			this.index = index;
		}
		public void setThumbnailUrls(List<String> urls) {
			this.thumbnailUrls = urls;
		}

		public void setRetweetOriginalUrls(List<String> originalUrls) {
			this.retweetOriginalUrls = originalUrls;
		}

		public int getCount() {
			int size = thumbnailUrls.size();
			// With 0 URLs this still returns 3, so the grid shows three empty cells.
			if (size < 3) {
				return 3;
			} else if (size>3&& size<6){
				return 6;
			} else if (size>6&&size < 9) {
				return 9;
			}
			return thumbnailUrls.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView mImageView = null ;
			if (convertView == null) {
				mImageView = new ImageView(MyWeiBo.this);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageView.setPadding(0, 0, 0, 0);
				mImageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dipToPx(MyWeiBo.this, 80.0f), DensityUtil.dipToPx(MyWeiBo.this, 80.0f)));

			}else {
				mImageView = (ImageView) convertView;
			}


			// Only cells backed by a URL load an image and open the picture; padding cells load
			// nothing and open ReplyClickListener.
			if (thumbnailUrls.size()>position) {
				imageLoader.displayImage(thumbnailUrls.get(position), mImageView, buildDisplayOptions(1));
				String originalUrl = retweetOriginalUrls.get(position);
				mImageView.setOnClickListener(new ImageClickListener3(this, position));
			} else {
				mImageView.setOnClickListener(new ReplyClickListener(this));
			}
			return mImageView;			
		}
	}

	public class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// When networkState is 1, rows refresh if nothing is in play. A clip in state 1 reacts
			// to the "state" extra: 0 stops the service with MSG 3, clears the marker and shows a
			// failure toast, while 1 and 3 only refresh rows. When networkState is 0, the marker
			// is cleared.
			if(intent.getAction().equals(MyApp.actionState)){
				if (MyApp.networkState == 1) {
					if (MyApp.cacheManager == null) {
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					} else if (MyApp.cacheManager.getState() == 1 ) {

						switch (intent.getIntExtra("state", -1)) {
						case 0:
							Intent sevice = new Intent();
							sevice.setClass(MyWeiBo.this, RadioService.class);
							sevice.putExtra("MSG", 3);
							MyWeiBo.this.stopService(sevice);
							MyApp.cacheManager = null;
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
							
							Toast.makeText(MyWeiBo.this, "语音微博播放失败", 0).show();
							break;

						case 1: 
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
							break;

						case 3: 
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
							break;


						default:
							break;
						}
					}
				}else if (MyApp.networkState == 0) {
					MyApp.cacheManager = null;
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				}

			} else if (intent.getAction().equals(MyApp.actionWeiboHasLogin)) {
				// After a login, with auto-load on, the list is replaced by an empty one and a
				// header refresh starts with the new-weibo hint suppressed once.
				if(MyApp.autoLoadIntegral){
					weiboList = new ArrayList<Status>();
					if(listAdapter != null){
						showHint = false;
						refreshView.headerRefreshing();
						listAdapter.notifyDataSetChanged();
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDownload)) {
				// Only downloads for page 1 with a valid position are handled. The URL is the
				// current clip's name, or empty when none is in play, and the file name is its
				// last path segment.
				int position = intent.getIntExtra("position",-1);
				int weiboPage = intent.getIntExtra("weiboPage",-1);
				boolean isRetweeted = intent.getBooleanExtra("isRetweeted", false);
				if(weiboPage==1){
					if (position!=-1&&position<weiboList.size()) {
						String url = "";
						if(MyApp.cacheManager!=null){
							url = MyApp.cacheManager.getName();
						}		
						String filename =url.substring(url.lastIndexOf("/")+1,url.length());	
						RadioVoiceHelper.downloadVoiceInList(MyWeiBo.this, weiboList, listAdapter, url, filename, position, isRetweeted, 1);
					}
				}			

			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				// Type 0 rows match the id extra against getUser().getId(), other types against
				// getOwner().getTimestamp(). Every matching row gets the new following flag, and
				// the adapter is not notified.
				if (weiboList!=null) {
					int weibo_type = intent.getIntExtra("weibo_type", 0);
					long userId = intent.getLongExtra("id", 0);
					boolean isFollowing = intent.getBooleanExtra("following", false);
					for (int i = 0; i < weiboList.size(); i++) {
						if (weibo_type == weiboList.get(i).getWeibo_type()) {
							if (weibo_type==0) {
								long useId = weiboList.get(i).getUser().getId();
								if (userId==useId) {
									weiboList.get(i).getUser().setFollowing(isFollowing);
								}
							} else {
								long usesId = weiboList.get(i).getOwner().getTimestamp();
								if (userId==usesId) {
									weiboList.get(i).getOwner().setFollowing(isFollowing);
								}
							}
						}											
					}
			
				}		
			}else if (intent.getAction().equals(MyApp.actionDeleteWeibo)) {

				// Missing extras default to -1, -1 and 0; removeWeiboItem removes a row only when
				// all three match.
				int weibo_type = intent.getIntExtra("weibo_type", -1);
				int position = intent.getIntExtra("position", -1);
				long id = intent.getLongExtra("id", 0);				
				removeWeiboItem(position, weibo_type, id);
				
			}else if (intent.getAction().equals(MyApp.actionUpdateWeiboList)) {

				// Only type 0 refreshes. When no new statuses were counted, the hint after this
				// refresh is suppressed once.
				int type = intent.getIntExtra("type", 0);
				if(type==0){
					if(listAdapter != null){
						if(newWeiboCount <= 0){
							showHint = false;
						}
						refreshView.headerRefreshing();
						listAdapter.notifyDataSetChanged();
					}
				}
					
			} else if (intent.getAction().equals(MyApp.actionFinishActivity)) {

				finish();
			} else if (intent.getAction().equals(MyApp.actionSelectWeiboShow)) {

				// The show extra picks the tab: 0 is following, anything else is all.
				int select = intent.getIntExtra("show", 0);
				switchTab(select);
			}
			else if (intent.getAction().equals(MyApp.actionCurrentEpg)) {

				// Starts another background check task each time this action arrives.
				startLoading();				
			} 
		}

	}
}
