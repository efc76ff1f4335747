/*
 * Shows the posts of one radio station or topic as a scrolling list, with a header for cover,
 * intro, counts and favorite or reserve buttons. On create it loads a cached profile from
 * AppDatabase and shows it at once. If there is no usable cache, it starts a background load whose
 * result comes back as a message to messageHandler; the refresh methods then rebuild
 * displayStatuses and save them again. TimelineAdapter draws rows from the shared displayStatuses
 * field. Voice posts and live stations play through RadioService, with the shared MyApp fields
 * tracking what is playing. A broadcast receiver keeps the rows in step with playback, downloads,
 * follows and deletions made elsewhere.
 */
package com.galrazo.cn.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.GifView;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.PlayRecordReporter;
import com.galrazo.radio.ProgramItem2;
import com.galrazo.radio.R;
import com.galrazo.radio.RadioService;
import com.galrazo.radio.RadioVoiceHelper;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.ChannelUtils;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.commons.FixGridView;
import com.galrazo.cn.commons.NetworkUtil;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.Subscribe;
import com.galrazo.cn.model.UserProfile;
import com.dormetro.sr.AudioPlayer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import weibo4android.Count;
import weibo4android.Status;

/**
 * Implements the gesture listener so that onFling can close the page on a wide rightward swipe;
 * the other gesture callbacks do nothing.
 */
public class InteractionWeiBo1 extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Relative to the external storage root; getStorageStatus joins it with the last path segment
	 * of an audio URL to test for a finished download.
	 */
	private static final String DOWNLOAD_DIR = "/ICR/RadioStation/download";

	/**
	 * Static, so the values outlive this instance. initViews fills both from the current program
	 * and station on station pages, and sets both to "" on other pages.
	 */
	public static String currentUserId;
	public static String currentTopicName;
	public static String COUNT_LISTENING_PATH = "$COUNT/Listening";

	private ImageLoader imageLoader;
	private StatusMerger statusMerger;
	TimelineAdapter adapter;
	private PullToRefreshView pullToRefresh;
	private ListView listView;
	private MentionHelper textLinker;
	private String accessToken;
	private String topicId;
	private MyBroadCastReceiver receiver;
	private UserProfile topicInfo;

	/**
	 * onlineStatuses receives LoadStatusesThread results, and displayStatuses is the list the
	 * adapter draws from. clearData drops all of these lists.
	 */
	private List<Status> cachedStatuses;
	private List<Status> onlineStatuses;
	List<Status> displayStatuses;
	private List<Count> counts;

	private TextView titleView;
	private ProgressBar loadingBar;
	ProgressBar footerProgress;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private LinearLayout footerLayout;
	private LinearLayout actionLayout;

	public NotificationManager notificationManager;

	private TextView fansCountView;
	private TextView followCountView;
	private TextView postCountView;
	private TextView listenCountView;
	private RelativeLayout audioLayout;
	private View audioDivider;

	ImageView dialogLeftIcon;
	ImageView dialogRightIcon;
	ImageView signalIcon;
	TextView dialogTextView;
	Handler signalHandler;
	Handler fetchHandler;
	Handler countHandler;
	private Thread pollThread;
	ProgressBar dialogProgressBar;
	float signalStrength;
	VoiceRecorder signalMonitor;
	AlertDialog signalDialog;

	private RelativeLayout topicPlayLayout;
	TextView playButton;
	private RelativeLayout voicePlayLayout;
	TextView refreshHintView;
	RelativeLayout bottomLayout;
	private ImageButton recordButton;
	private RelativeLayout sendLayout;
	private View footerView;
	private View emptyView;
	private LinearLayout emptyLayout;
	private TextView emptyTextView;

	private RelativeLayout shareLayout;
	private RelativeLayout subscribeLayout;
	private RelativeLayout checkLayout;
	private RelativeLayout reserveLayout;
	private TextView introTitleView;
	private TextView introSubView;
	private TextView nameView;
	TextView introView;
	private TextView stateView;
	private Button favoriteButton;
	Button reserveButton;
	private ImageView coverImage;
	ImageButton shareButton;
	private TextView programCountView;

	/**
	 * Database key for this page, built in initViews as topicName plus a suffix picked by pageType
	 * and tagMode.
	 */
	String cacheKey;
	int pageType;
	String topicName;
	String host;
	String createTime;
	private List<Subscribe> reservations;
	ProgressDialog loadingDialog;
	private GestureDetector gestureDetector;
	int channelIndex;
	int playingIndex = 0;
	Boolean favorited = false;
	Boolean reserved = false;
	boolean destroyed = false;
	boolean refreshing = false;
	int retryCount = 0;
	/**
	 * Page size for every network fetch; the load-more footer is shown once the list reaches 15
	 * items, which matches this value.
	 */
	private int pageSize = 15;
	int newWeiboCount = 0;
	/**
	 * Id of the first displayed status. The refresh methods set it, and checkLatestStatus compares
	 * it to detect a new head post.
	 */
	private long latestId = 0L;
	Boolean loadingMore = false;
	private int signalLevel = 0;
	boolean loadingOnStart = false;
	boolean pendingLoad = false;
	boolean pendingRefresh = false;
	private boolean pendingSignal = false;
	boolean showRefreshHint = true;
	boolean visible = true;
	/**
	 * Cleared in onDestroy. Background fetches check it before and after their request and drop
	 * late results, and the refresh methods clear all data instead of drawing when it is false.
	 */
	private boolean alive = true;

	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	String noDataText = "";
	String noDataHint = "";
	String playText = "";
	String pauseText = "";
	String favoriteText = "";
	String unfavoriteText = "";
	String reserveText = "";
	String shareText = "";
	String followText = "";

	int tagMode = 0;
	/**
	 * Created during construction on the main thread, so messages posted by LoadStatusesThread and
	 * LoadTopicThread are handled on the UI thread.
	 */
	private Handler messageHandler = new InteractionLoadHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both station lists are app-wide state. When either is null, the page goes back to the
		// splash screen with CLEAR_TOP and finishes. The return stops the rest of setup from
		// running against the missing data.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interaction_weibo);

		// Registered before any view exists; onDestroy unregisters it only when receiver is
		// non-null, which matters when the early return above skipped this call.
		registerBroadcast();

		Intent intent = getIntent();
		// Missing extras default to page type 1 and tag mode 0, which makes this a plain topic
		// page.
		pageType = intent.getIntExtra("type", 1);
		topicName = intent.getStringExtra("name");
		tagMode = intent.getIntExtra("tag", 0);
		host = intent.getStringExtra("host");
		createTime = intent.getStringExtra("time");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Must run before the lines below: it creates titleView, playButton and topicPlayLayout,
		// and it computes cacheKey for the cache lookup.
		initViews();
		// Tag mode 1 puts the raw topic name (or a placeholder) in the title, in place of the
		// station name set in initViews, and hides the play control.
		if (tagMode == 1) {
			if (topicName != null) {
				titleView.setText(topicName);
			} else {
				titleView.setText("未知话题");
			}
			playButton.setVisibility(View.INVISIBLE);
			topicPlayLayout.setVisibility(View.INVISIBLE);
		}

		fetchHandler = new UnreadCountHandler(this);
		countHandler = new AdHideHandler(this);

		// Cache first. A cached profile with posts is shown at once and polling starts. Otherwise,
		// if the network is up and topicName is set, LoadTopicThread(0) fetches page one; failing
		// that, an empty list is shown. The sortOrder argument is not used by loadTopicInfo.
		topicInfo = loadTopicInfo(MyApp.userId, cacheKey, MyApp.sortOrder);
		if (topicInfo != null) {
			displayStatuses = topicInfo.getStatuses();
			if (displayStatuses != null) {
				if (displayStatuses.size() == 0) {
					if (NetworkUtil.isNetworkAvailable(this) && topicName != null) {
						// Set before the thread starts, so the flag is already true by the time
						// the result message arrives.
						loadingOnStart = true;
						new LoadTopicThread(0).start();
					} else {
						updateHeaderViews();
						showListAdapter();
					}
				} else {
					// Runs before the header and adapter are built, so MyApp.lastSyncTime and
					// lastPlayTime already match the cached list when the first page-down fetch
					// happens.
					updateStatusCursor(topicInfo.getStatuses());
					updateHeaderViews();
					showListAdapter();
					startPolling();
				}
			} else {
				if (NetworkUtil.isNetworkAvailable(this) && topicName != null) {
					loadingOnStart = true;
					new LoadTopicThread(0).start();
				} else {
					showListAdapter();
				}
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this) && topicName != null) {
				loadingOnStart = true;
				new LoadTopicThread(0).start();
			} else {
				showListAdapter();
			}
		}

		// Paired with the call in onDestroy that passes 2; both pass the channel index that
		// initViews copied into MyApp.lastErrorCode.
		PlayRecordReporter.startInteractRecording(1, MyApp.lastErrorCode);
	}

	/**
	 * Reads the subscribe rows stored for the current channel index. updateHeaderViews scans them
	 * to decide whether this program is already reserved.
	 */
	private List<Subscribe> loadReservations() {
		AppDatabase db = new AppDatabase(this);
		List<Subscribe> subscribeList = db.getSubscribesByCid(
				String.valueOf(MyApp.lastErrorCode), 1);
		db.closeDatabase();
		return subscribeList;
	}

	// 按列表末尾往前找第一条电台微博和第一条普通微博，作为同步游标
	private void updateStatusCursor(List<Status> statuses) {
		if (statuses != null) {
			int count = statuses.size();
			long lastSyncTime2 = 0;
			long lastPlayTime = 0;
			// Worked example: for ids [10 type 1, 9 type 0, 8 type 1], the walk from the end gives
			// lastSyncTime2 = 8 and lastPlayTime = 9. Zero stands for "not found yet", so the
			// first hit from the end wins.
			for (int i = 0; i < count; ++i) {
				Status status = statuses.get(count - 1 - i);
				if (status != null) {
					if (status.getWeibo_type() == 1) {
						if (lastSyncTime2 == 0)
							lastSyncTime2 = status.getId();
					} else {
						if (lastPlayTime == 0)
							lastPlayTime = status.getId();
					}
				}
			}
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			// A cursor saved by saveStatuses or saveTopicInfo for this user and key takes priority
			// over the scanned one. It also turns on the merger's top flag, so later saves keep
			// writing it back.
			long cursor = db.getUsefulWeiboId(MyApp.userId, cacheKey);
			db.closeDatabase();
			if (cursor != 0) {
				MyApp.lastSyncTime = cursor;
				if (statusMerger != null) {
					statusMerger.setTopFlag(true);
				}
			} else {
				MyApp.lastSyncTime = lastSyncTime2;
			}
			MyApp.lastPlayTime = lastPlayTime;
		}
	}

	/**
	 * Sends an asynchronous request with the login name; the reply goes to a
	 * RecommendResultCallback bound to this activity.
	 */
	private void sendRequest(String type, String resType) {
		HttpTask weiboApi = new HttpTask();
		weiboApi.asyncRequestTriple(type, resType, MyApp.loginName,
				new RecommendResultCallback(this));
	}

	private void initViews() {
		noDataText = getResources().getString(R.string.no_data);
		noDataHint = getResources().getString(R.string.no_data_hint);
		playText = getResources().getString(R.string.play);
		pauseText = getResources().getString(R.string.pause);
		favoriteText = getResources().getString(R.string.favorite);
		unfavoriteText = getResources().getString(R.string.unfavorite);
		reserveText = getResources().getString(R.string.reserve);
		shareText = getResources().getString(R.string.share);
		followText = getResources().getString(R.string.follow);
		topicInfo = new UserProfile();
		imageLoader = ImageLoader.getInstance();
		// A stored -1 is treated as 0, so channelIndex can be used as a list index. The same value
		// is then copied into lastErrorCode and netErrorCount.
		if (MyApp.lastResultCode == -1) {
			MyApp.lastResultCode = 0;
		}
		channelIndex = MyApp.lastResultCode;
		MyApp.lastErrorCode = channelIndex;
		MyApp.netErrorCount = channelIndex;
		accessToken = MyApp.loginName;
		MyApp.playing = true;
		titleView = (TextView) findViewById(R.id.topic_title);
		// Key suffixes: station page with tag mode 1 gives "_rml", other station pages give "_hdl"
		// and use the station city as topicId, and every other page gives "_ptt". For example,
		// topic "abc" on page type 1 gives "abc_ptt". A station page whose channelIndex is past
		// the end of userStations leaves cacheKey and topicId null, and the save paths skip a null
		// key.
		if (pageType == 2) {
			if (MyApp.userStations != null
					&& MyApp.userStations.size() > channelIndex) {
				if (tagMode == 1) {
					topicId = "";
					cacheKey = topicName + "_rml";
				} else {
					topicId = MyApp.userStations.get(channelIndex).getCity();
					cacheKey = topicName + "_hdl";
				}

				if (topicName != null) {
					titleView.setText(MyApp.userStations.get(channelIndex).getName());
				} else {
					titleView.setText("未知话题");
				}
				currentUserId = MyApp.currentProgram.getName();
				currentTopicName = MyApp.userStations.get(channelIndex).getPhone();
			}
		} else {
			topicId = "";
			cacheKey = topicName + "_ptt";
			currentUserId = "";
			currentTopicName = "";
			if (topicName != null) {
				titleView.setText(topicName);
			} else {
				titleView.setText("未知话题");
			}
		}
		// Reset so this page does not start from another page's cursor; updateStatusCursor or the
		// refresh methods set it again.
		MyApp.lastSyncTime = 0L;
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullToRefresh.setOnRefreshListener(new PullRefreshListener2(this));
		listView = (ListView) findViewById(R.id.weibo_list);
		textLinker = new MentionHelper();
		// Created after cacheKey is known, because the merger is bound to that key.
		statusMerger = new StatusMerger(this, cacheKey);

		// Adds the header to listView. It must run after listView is found and before
		// showListAdapter calls setAdapter, since older ListView versions reject headers added
		// after an adapter.
		initHeader();
		// The activity is both the context and the listener; dispatchTouchEvent feeds it every
		// touch.
		gestureDetector = new GestureDetector(this);

		loadingBar = (ProgressBar) findViewById(R.id.loading_progress);
		// The loading views stay visible until showListAdapter hides them.
		loadingBar.setVisibility(ProgressBar.VISIBLE);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setVisibility(TextView.VISIBLE);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(LinearLayout.VISIBLE);

		refreshHintView = (TextView) findViewById(R.id.refresh_hint);

		actionLayout = (LinearLayout) findViewById(R.id.back_layout);
		actionLayout.setOnClickListener(new CloseClickListener(
				InteractionWeiBo1.this));

		topicPlayLayout = (RelativeLayout) findViewById(R.id.topic_play_layout);
		playButton = (TextView) findViewById(R.id.play_text);
		voicePlayLayout = (RelativeLayout) findViewById(R.id.voice_play_layout);
		// currentPlayIndex of -1 means no station is playing, so the button offers "play"; any
		// other value offers "pause".
		if (MyApp.currentPlayIndex == -1) {
			playButton.setText("播放");
		} else {
			playButton.setText("暂停");
		}
		if (pageType == 2) {
			topicPlayLayout.setVisibility(View.VISIBLE);
			voicePlayLayout.setVisibility(View.GONE);
		} else {
			topicPlayLayout.setVisibility(View.GONE);
			voicePlayLayout.setVisibility(View.VISIBLE);
		}

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		recordButton = (ImageButton) findViewById(R.id.record_button);
		sendLayout = (RelativeLayout) findViewById(R.id.send_layout);

		// 录音音量提示对话框
		signalHandler = new StatusHandler(this);
		// The volume dialog is built once with its own theme and reused. updateSignalIcon changes
		// its icon while recording.
		View sView = LayoutInflater.from(this).inflate(R.layout.voice_signal_dialog, null);
		dialogLeftIcon = (ImageView) sView.findViewById(R.id.dialog_left_icon);
		signalIcon = (ImageView) sView.findViewById(R.id.signal_icon);
		dialogRightIcon = (ImageView) sView.findViewById(R.id.dialog_right_icon);
		dialogTextView = (TextView) sView.findViewById(R.id.dialog_text);
		dialogProgressBar = (ProgressBar) sView.findViewById(R.id.dialog_progress);
		signalDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.signal_dialog)).create();
		signalDialog.setView(sView);

		topicPlayLayout.setOnClickListener(new SendVoiceClickListener(
				InteractionWeiBo1.this));

		recordButton.setOnTouchListener(new VoiceTouchListener(
				InteractionWeiBo1.this));

		sendLayout
				.setOnClickListener(new PublishTopicClickListener(
						InteractionWeiBo1.this));

		// The location report is sent only on station pages, and only when autoLoadIntegral is on.
		if (pageType == 2) {
			if (MyApp.autoLoadIntegral) {
				new ReserveTask().execute();
			}
		}
	}

	/**
	 * Setting networkState to 0 switches the receiver to its live-radio branch. If traffic
	 * recording is active, the user must confirm stopping it first. Otherwise a negative index
	 * does nothing.
	 */
	final void confirmPlayChannel(final int index) {
		MyApp.networkState = 0;
		if (MyApp.recording == true) {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("确定停止路况播报并收听广播吗？");
			builder2.setIcon(android.R.drawable.ic_dialog_info);
			builder2.setNeutralButton(R.string.ok,
					new StopTrafficServiceClickListener(this, index));
			builder2.setNegativeButton(R.string.cancel,
					new EmptyClickListener(this));
			builder2.show();

		} else {
			if (index >= 0) {
				playChannel(index);
			}
		}
	}

	/**
	 * Resetting currentPlayIndex to -1 makes later screens show the play label. Then the shared
	 * player is stopped, and the service after it.
	 */
	public void stopPlayback() {
		MyApp.currentPlayIndex = -1;
		AudioPlayer.getInstance().stop();
		Intent intent = new Intent();
		intent.setClass(this, RadioService.class);
		stopService(intent);
	}

	/**
	 * A station is treated as having voice when its code is the string "1".
	 */
	private boolean hasVoice(int index) {
		if (MyApp.userStations.get(index).getCode().equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * OK goes to LoginChannelClickListener with the chosen index, and cancel goes to a listener
	 * that resumes playback.
	 */
	private void showConfirmPlay(final int index, String rightTitle) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(rightTitle);
		builder2.setIcon(android.R.drawable.ic_dialog_info);
		builder2.setNeutralButton(R.string.ok,
				new LoginChannelClickListener(
						InteractionWeiBo1.this, index));
		builder2.setNegativeButton(R.string.cancel,
				new ResumePlaybackClickListener(
						InteractionWeiBo1.this));
		builder2.show();

	}

	/**
	 * Same layout as showConfirmPlay, but OK opens login and cancel just dismisses.
	 */
	void showMessageDialog(String rightTitle) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(rightTitle);
		builder2.setIcon(android.R.drawable.ic_dialog_info);
		builder2.setNeutralButton(R.string.login,
				new LoginClickListener(
						InteractionWeiBo1.this));
		builder2.setNegativeButton(R.string.cancel,
				new DismissClickListener(InteractionWeiBo1.this));
		builder2.show();

	}

	final void playChannel(final int index) {

		// The index is stored first, because the lookup below reads it back from MyApp. Clearing
		// cacheManager means no voice row shows as playing once the live stream starts.
		MyApp.currentPlayIndex = index;
		MyApp.networkState = 0;
		MyApp.cacheManager = null;
		Intent intent = new Intent();
		intent.setClass(this, RadioService.class);
		String name = "";
		int num = 0;
		// Station number and name are sent only when the index is inside stationViews; otherwise
		// the service gets 0 and "".
		if (MyApp.stationViews != null && MyApp.currentPlayIndex > -1
				&& MyApp.stationViews.size() > MyApp.currentPlayIndex) {
			num = MyApp.stationViews.get(MyApp.currentPlayIndex).getSerial();
			name = MyApp.stationViews.get(MyApp.currentPlayIndex).getName();
		} else {
			num = 0;
			name = "";
		}
		intent.putExtra("channelAddressNum", num);
		intent.putExtra("current_program_name", name);
		intent.putExtra("MSG", 1);
		// Not cancelable by touch. The key listener can stop the audio, and the receiver dismisses
		// the dialog when state 0 or 1 arrives. The service is started on a new thread after the
		// dialog is up.
		loadingDialog = ProgressDialog.show(this, "", "缓冲中...", true, false);
		loadingDialog.setOnKeyListener(new StopAudioKeyListener(
				InteractionWeiBo1.this));
		new Thread(new StartServiceRunnable(this,
				intent)).start();
	}

	/**
	 * Maps the recorder's current volume to one of seven icons. For example, 120 falls in the 100
	 * to 160 band and shows level 3, and 300 shows level 6.
	 */
	public void updateSignalIcon() {
		signalLevel = VoiceRecorder.volume;
		if (signalLevel < 50) {
			signalIcon.setImageResource(R.drawable.signal_level_1);

		} else if (signalLevel > 50 && signalLevel < 100) {
			signalIcon.setImageResource(R.drawable.signal_level_2);

		} else if (signalLevel > 100 && signalLevel < 160) {
			signalIcon.setImageResource(R.drawable.signal_level_3);

		} else if (signalLevel > 160 && signalLevel < 220) {
			signalIcon.setImageResource(R.drawable.signal_level_4);

		} else if (signalLevel > 220 && signalLevel < 270) {
			signalIcon.setImageResource(R.drawable.signal_level_5);

		} else if (signalLevel > 270 && signalLevel < 350) {
			signalIcon.setImageResource(R.drawable.signal_level_6);

		} else if (signalLevel > 350) {
			signalIcon.setImageResource(R.drawable.signal_level_7);

		}
	}

	private void initHeader() {
		LayoutInflater inflate1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because ListView gives header views their own layout params.
		View head = inflate1.inflate(R.layout.interaction_weibo_header, null);
		shareLayout = (RelativeLayout) head.findViewById(R.id.share_layout);
		subscribeLayout = (RelativeLayout) head.findViewById(R.id.subscribe_layout);
		checkLayout = (RelativeLayout) head.findViewById(R.id.check_layout);
		reserveLayout = (RelativeLayout) head.findViewById(R.id.reserve_layout);

		introTitleView = (TextView) head.findViewById(R.id.intro_title);
		introSubView = (TextView) head.findViewById(R.id.intro_sub_title);
		nameView = (TextView) head.findViewById(R.id.station_name);
		introView = (TextView) head.findViewById(R.id.station_intro);
		stateView = (TextView) head.findViewById(R.id.station_state);
		favoriteButton = (Button) head.findViewById(R.id.favorite_button);
		reserveButton = (Button) head.findViewById(R.id.reserve_button);
		coverImage = (ImageView) head.findViewById(R.id.cover_image);
		shareButton = (ImageButton) head.findViewById(R.id.share_button);

		programCountView = (TextView) head.findViewById(R.id.program_count);
		fansCountView = (TextView) head.findViewById(R.id.fans_count);
		followCountView = (TextView) head.findViewById(R.id.follow_count);
		postCountView = (TextView) head.findViewById(R.id.post_count);
		listenCountView = (TextView) head.findViewById(R.id.listen_count);

		audioLayout = (RelativeLayout) head.findViewById(R.id.audio_layout);
		audioDivider = head.findViewById(R.id.audio_divider);

		listView.addHeaderView(head);// 设置表头
		// Station pages show the station name, the reserve row and the reserve button. Topic pages
		// show the title wrapped in '#' and hide the audio and reserve parts; for example, "abc"
		// becomes "#abc#".
		if (pageType == 2) {
			introTitleView.setText("");
			introTitleView.setVisibility(View.GONE);
			introSubView.setVisibility(View.VISIBLE);
			reserveLayout.setVisibility(View.VISIBLE);

			nameView.setText(topicName);

			favoriteButton.setVisibility(View.VISIBLE);
			reserveButton.setVisibility(View.VISIBLE);

		} else {
			introTitleView.setText("#" + topicName + "#");
			introTitleView.setVisibility(View.VISIBLE);
			introSubView.setVisibility(View.GONE);
			reserveLayout.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.VISIBLE);
			reserveButton.setVisibility(View.GONE);
			audioLayout.setVisibility(View.GONE);
			audioDivider.setVisibility(View.GONE);
		}

	}

	private List<Status> loadStatusesFromDb(String name, String cacheKey,
			int orderId) {

		List<Status> statuses = null;
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		// Sort order 1 passes false to the query and any other order passes true.
		if (orderId == 1) {
			statuses = db.getWeiboStatuses(name, cacheKey, false);
		} else {
			statuses = db.getWeiboStatuses(name, cacheKey, true);
		}
		db.closeDatabase();
		return statuses;
	}

	/**
	 * Replaces the stored list: existing rows for this user and key are deleted, then each status
	 * is saved in list order. A null list writes nothing.
	 */
	void saveStatuses(List<Status> statuses, String name, String cacheKey) {
		if (statuses != null) {
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			Boolean updateResult = db.deleteWeibo(name, cacheKey);
			for (int i = 0; i < statuses.size(); ++i) {
				db.saveStatus(statuses.get(i), name, cacheKey);
			}

			// The saved cursor follows the merger's top flag: it is written when the flag is set,
			// and deleted when the flag is clear or there is no merger. updateStatusCursor reads
			// it back.
			if (statusMerger != null) {
				if (statusMerger.isTopFlag()) {
					db.saveUsefulWeiboId(MyApp.lastSyncTime, MyApp.userId,
							cacheKey);
				} else {
					db.deleteUsefulWeiboId(MyApp.userId, cacheKey);
				}
			} else {
				db.deleteUsefulWeiboId(MyApp.userId, cacheKey);
			}
			db.closeDatabase();
		}
	}

	private UserProfile loadTopicInfo(String name, String cacheKey, int orderId) {
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		// Looked up by topic name and current program code as well as user and key, so the same
		// topic on another program is a separate entry.
		UserProfile topic = db.getTopic(topicName, MyApp.currentProgram.getCode(), name,
				cacheKey);
		db.closeDatabase();
		return topic;
	}

	private void saveTopicInfo(UserProfile topic, String name,
			String cacheKey) {
		if (topic != null) {
			AppDatabase db = new AppDatabase(this);
			db.openDatabase();
			// Old topic and post rows are deleted before saving, so the new profile replaces them
			// instead of adding to them.
			db.deleteTopic(topicName, (long) MyApp.currentProgram.getCode());
			db.deleteWeibo(name, cacheKey);
			db.saveTopic(topic, name, cacheKey, MyApp.currentProgram.getCode());

			if (statusMerger != null) {
				if (statusMerger.isTopFlag()) {
					db.saveUsefulWeiboId(MyApp.lastSyncTime, MyApp.userId, cacheKey);
				} else {
					db.deleteUsefulWeiboId(MyApp.userId, cacheKey);
				}
			} else {
				db.deleteUsefulWeiboId(MyApp.userId, cacheKey);
			}
			db.closeDatabase();
		}
	}

	/**
	 * Listens for six app actions, all handled in MyBroadCastReceiver. onDestroy unregisters it.
	 */
	public void registerBroadcast() {

		receiver = new MyBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyApp.actionState);
		intentFilter.addAction(MyApp.actionDownload);
		intentFilter.addAction(MyApp.actionSetFollow);
		intentFilter.addAction(MyApp.actionDeleteWeibo);
		intentFilter.addAction(MyApp.actionChangePlayButtonStyle);
		intentFilter.addAction(MyApp.actionUpdateWeiboList);
		registerReceiver(receiver, intentFilter);

	}

	/**
	 * Modes 1 and 2 match loadMoreByMode. Mode 0 differs: this method uses the station post list,
	 * and loadMoreByMode uses the topic list. Unknown modes are ignored.
	 */
	public void refreshByMode(int tagMode) {
		switch (tagMode) {
		case 0:
			refreshRadioList();
			break;
		case 1:
			refreshWeibo();
			break;
		case 2:
			loadMore();
			break;
		default:
			break;
		}
	}

	public void loadMoreByMode(int tagMode) {
		switch (tagMode) {
		case 0:
			refreshTopicList();
			break;
		case 1:
			refreshWeibo();
			break;
		case 2:
			loadMore();
			break;
		default:
			break;
		}
	}

	private void refreshWeibo() {
		// A fetch that ends after onDestroy only releases data and draws nothing.
		if (alive == false) {
			clearData();
			return;
		}
		pullToRefresh.setLastUpdated(getUpdateTimeText());
		// A failed fetch is replaced by an empty profile, because updateHeaderViews below reads
		// topicInfo without a null check.
		if (topicInfo == null) {
			Toast.makeText(InteractionWeiBo1.this, "话题获取失败，请检查网络连接",
					Toast.LENGTH_LONG).show();
			topicInfo = new UserProfile();
			displayStatuses = new ArrayList<Status>();
		} else if (topicInfo.getStatuses().size() == 0) {
			// -1 marks that the end was reached, so fetchStatuses returns an empty list for a
			// later page-down without making a request.
			MyApp.lastSyncTime = -1;
			displayStatuses = topicInfo.getStatuses();
		} else {
			// Worked example: ids [30, 20, 10] give lastSyncTime 10, the cursor for the next older
			// page, and latestId 30.
			MyApp.lastSyncTime = topicInfo.getStatuses()
					.get(topicInfo.getStatuses().size() - 1).getId();
			displayStatuses = topicInfo.getStatuses();
			latestId = displayStatuses.get(0).getId();
		}
		if (cacheKey != null && !cacheKey.equals("")) {
			saveTopicInfo(topicInfo, MyApp.userId, cacheKey);
		}
		updateHeaderViews();
		updateEmptyFooter();
		updateLoadMoreFooter();
		adapter.notifyDataSetChanged();
		refreshing = false;
		// The hint is shown and the timer thread started unless the receiver turned the hint off
		// because no new posts came. Turning it off lasts for one refresh only, because it is
		// switched back on here.
		if (showRefreshHint) {
			refreshHintView.setText(newWeiboCount + "条新微博，下拉刷新");
			startRefreshThread();
		} else {
			showRefreshHint = true;
		}
	}

	/**
	 * Starts a new thread on each call, unlike startPolling, which keeps a single thread.
	 */
	private void startRefreshThread() {
		(new Thread(new RefreshTimerRunnable(this))).start();
	}

	private void refreshRadioList() {
		if (alive == false) {
			clearData();
			return;
		}
		// Uses the same cursor rules as refreshWeibo on onlineStatuses, but builds a new adapter
		// instead of notifying the old one, and does not save anything.
		if (onlineStatuses == null) {
			Toast.makeText(InteractionWeiBo1.this, "电台微博获取失败，请检查网络连接",
					Toast.LENGTH_LONG).show();
			displayStatuses = new ArrayList<Status>();
		} else if (onlineStatuses.size() == 0) {
			MyApp.lastSyncTime = -1;
			displayStatuses = onlineStatuses;
		} else {
			MyApp.lastSyncTime = onlineStatuses.get(onlineStatuses.size() - 1)
					.getId();
			displayStatuses = onlineStatuses;
			latestId = displayStatuses.get(0).getId();
		}
		updateHeaderViews();
		showListAdapter();
		startPolling();

	}

	/**
	 * Same cursor and save steps as refreshWeibo, but it rebuilds the adapter and starts polling
	 * instead of showing the new-post hint.
	 */
	private void refreshTopicList() {
		if (alive == false) {
			clearData();
			return;
		}
		if (topicInfo == null) {
			Toast.makeText(InteractionWeiBo1.this, "话题获取失败，请检查网络连接",
					Toast.LENGTH_LONG).show();
			topicInfo = new UserProfile();
			displayStatuses = new ArrayList<Status>();
		} else if (topicInfo.getStatuses().size() == 0) {
			MyApp.lastSyncTime = -1;
			displayStatuses = topicInfo.getStatuses();
		} else {
			MyApp.lastSyncTime = topicInfo.getStatuses()
					.get(topicInfo.getStatuses().size() - 1).getId();
			displayStatuses = topicInfo.getStatuses();
			latestId = displayStatuses.get(0).getId();
		}
		if (cacheKey != null && !cacheKey.equals("")) {
			saveTopicInfo(topicInfo, MyApp.userId, cacheKey);
		}
		updateHeaderViews();

		showListAdapter();
		startPolling();
	}

	/*
	 * 上拉加载更多组件
	 */
	private void addLoadMoreFooter() {
		// Added only once: footerView stays set until updateLoadMoreFooter removes it. It is shown
		// only when there are at least 15 posts to page past.
		if (footerView == null && displayStatuses != null
				&& displayStatuses.size() >= 15) {
			LayoutInflater inflate1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View moreView = inflate1.inflate(R.layout.list_footer_more, null);
			footerView = moreView;

			footerLayout = (LinearLayout) moreView.findViewById(R.id.load_more_layout);// 更多按钮
			footerProgress = (ProgressBar) moreView.findViewById(R.id.load_more_progress); // 进度条
			footerLayout.setOnClickListener(new LoadMoreClickListener2(
					InteractionWeiBo1.this));
			listView.addFooterView(footerLayout);// 添加底部视图
		}
	}

	/*
	 * 空布局，显示无数据
	 */
	private void addEmptyFooter() {
		// Added only once while emptyView is set; updateEmptyFooter removes it as soon as posts
		// exist.
		if (emptyView == null) {
			LayoutInflater inflate1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflate1.inflate(R.layout.list_footer_empty, null);
			emptyView = view;

			emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
			emptyTextView = (TextView) view.findViewById(R.id.empty_text);
			emptyTextView.setText("没有互动信息");
			listView.addFooterView(emptyLayout);// 添加底部视图

		}
	}

	private void updateLoadMoreFooter() {
		if (displayStatuses != null && displayStatuses.size() >= 15) {
			addLoadMoreFooter();
		} else {
			if (footerView != null) {
				// Clearing footerView after removal lets addLoadMoreFooter add it again when the
				// list grows back to 15.
				listView.removeFooterView(footerLayout);

				footerView = null;
			}
		}
	}

	private void updateEmptyFooter() {
		if (displayStatuses == null || displayStatuses.size() == 0) {
			addEmptyFooter();
		} else {
			if (emptyView != null) {
				listView.removeFooterView(emptyLayout);

				emptyView = null;
			}
		}
	}

	private void updateHeaderViews() {
		// 查询本地是否预约了此节目
		reservations = loadReservations();
		reserved = false;
		// A reservation matches only when createTime is known, and both the topic name and the
		// time match the stored cover and intro, ignoring case.
		if (createTime != null) {
			for (int i = 0; i < reservations.size(); i++) {
				if (topicName.equalsIgnoreCase(reservations.get(i).getCover())
						&& createTime.equalsIgnoreCase(reservations.get(i)
								.getIntro())) {
					reserved = true;
				}
			}
		}
		String location = "";
		if (topicInfo != null && topicInfo.getLocation() != null) {
			location = topicInfo.getLocation();
		}
		// Shows the default cover when there is no image location; option 2 gives the cover
		// placeholder for loading and errors.
		if (location == null || location.equals("")) {
			coverImage.setImageResource(R.drawable.default_cover);
		} else {
			imageLoader
					.displayImage(location, coverImage, buildDisplayOptions(2));
		}
		if (topicInfo.getBio() != null) {
			introView.setText("简介：" + topicInfo.getBio());
		} else {
			introView.setText("简介：暂无");
		}
		// Rank 1 means favorited: the button shows its done label without an icon, and any other
		// rank shows the icon and the favorite label.
		if (topicInfo.getRank() == 1) {
			favorited = true;
			favoriteButton.setText("已收藏");
			favoriteButton.setCompoundDrawables(null, null, null, null);
			favoriteButton.setTextColor(getResources().getColor(R.color.button_text));
		} else {
			favorited = false;
			favoriteButton.setText("收藏");
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.favorite_icon);
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			favoriteButton.setTextColor(getResources().getColor(R.color.button_text));
		}

		if (reserved) {
			reserveButton.setText("已预约");
			reserveButton.setCompoundDrawables(null, null, null, null);
			reserveButton.setTextColor(getResources().getColor(R.color.button_text));
		} else {
			reserveButton.setText("预约");
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.reserve_icon);
			reserveButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			reserveButton.setTextColor(getResources().getColor(R.color.button_text));
		}

		// The five count fields are written together, and only when the profile has follow-count
		// text, so an empty profile keeps the labels from the layout.
		if (topicInfo.getFollowCountText() != null) {
			programCountView.setText(topicInfo.getFollowCountText());
			fansCountView.setText(topicInfo.getWeiboCountText());
			followCountView.setText(topicInfo.getFavoriteCountText());
			postCountView.setText(topicInfo.getFansCountText());
			listenCountView.setText(topicInfo.getVisitCountText());
		}

		if (pageType == 2) {
			if (topicInfo.getName() != null) {
				nameView.setText(topicInfo.getName());
			}
			// The map is copied into two lists in one pass, so urlList and idList stay paired by
			// index for both pickers.
			if (tagMode == 1) {
				ArrayList<String> urlList = new ArrayList<String>();
				ArrayList<Integer> idList = new ArrayList<Integer>();
				Map<String, Integer> urls = ChannelUtils.getChannelUrls(topicName);

				for (Map.Entry<String, Integer> entry : urls.entrySet()) {
					urlList.add(entry.getKey());
					idList.add(entry.getValue());
				}
				reserveLayout.setOnClickListener(new ProgramPickClickListener(
						InteractionWeiBo1.this, urls, urlList, idList));
				reserveButton.setOnClickListener(new ChannelPickClickListener(
						InteractionWeiBo1.this, urls, urlList, idList));
			} else {
				reserveLayout.setOnClickListener(new OpenRadioListener(
						InteractionWeiBo1.this));
				reserveButton
						.setOnClickListener(new BookingClickListener(
								InteractionWeiBo1.this));

			}

		} else {
			// Topic pages take the title from the fetched profile name, replacing the name from
			// the intent that initHeader used.
			introTitleView.setText("#" + topicInfo.getName() + "#");
		}
		favoriteButton.setOnClickListener(new FavoriteClickListener(
				InteractionWeiBo1.this));

		shareButton.setOnClickListener(new ExpandToggleListener(
				InteractionWeiBo1.this));
	}

	/**
	 * A new adapter on each call makes the list rebind fully. The empty footer is updated before
	 * setAdapter, and the load-more footer is added only when there are 15 or more posts.
	 */
	private void showListAdapter() {
		updateEmptyFooter();
		loadingBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		adapter = new TimelineAdapter(this);
		addLoadMoreFooter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WeiboItemClickListener(
				InteractionWeiBo1.this));
	}

	private void loadMore() {
		if (alive == false) {
			clearData();
			return;
		}
		if (topicInfo == null) {
			footerProgress.setVisibility(View.GONE);
			Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
		} else if (topicInfo.getStatuses().size() == 0) {
			footerProgress.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
		} else {
			// The next older page is appended to the current list, and the cursor moves to its
			// last id; for example, a page ending in id 55 makes the next request start below 55.
			MyApp.lastSyncTime = topicInfo.getStatuses()
					.get(topicInfo.getStatuses().size() - 1).getId();
			displayStatuses.addAll(topicInfo.getStatuses());
			adapter.notifyDataSetChanged();
			footerProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 selects the avatar placeholder and any other value the cover placeholder, which shows
	 * while loading, for empty URIs and on failure. Images are cached in memory and on disk.
	 */
	private DisplayImageOptions buildDisplayOptions(int oriIcon) {
		int loading = 0;
		if (oriIcon == 0) {
			loading = R.drawable.default_avatar;
		} else {
			loading = R.drawable.default_cover;
		}

		return new DisplayImageOptions.Builder().showStubImage(loading)
				.showImageForEmptyUri(loading).showImageOnFail(loading)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/* 访问微博数据失败或退出时回收变量以免内存不足 */
	private void clearData() {
		if (cachedStatuses != null) {
			cachedStatuses = null;
		}
		if (onlineStatuses != null) {
			onlineStatuses = null;
		}
		if (displayStatuses != null) {
			// Cleared in place before the field is nulled, so any object still holding the same
			// list reference sees it empty.
			displayStatuses.clear();
			displayStatuses = null;
		}
		if (counts != null) {
			counts.clear();
			counts = null;
		}

		if (topicInfo != null) {
			topicInfo = null;
		}
	}

	@Override
	public void onDestroy() {
		// alive is cleared first, so background fetches still running drop their results.
		// destroyed keeps them from posting messages to the handler.
		alive = false;
		MyApp.playing = true;
		destroyed = true;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		PlayRecordReporter.startInteractRecording(2, MyApp.lastErrorCode);
		// Reset after the closing report, so the channel index is not reused by a later page.
		MyApp.lastErrorCode = -1;
		clearData();
		super.onDestroy();
	}

	public String getUpdateTimeText() {
		Date date = new Date();
		// Appends the current minute, in year-month-day hour:minute form, to the last-update label
		// shown on the pull-to-refresh view.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return getResources().getString(R.string.last_update_time)
				+ format.format(date);
	}

	private void checkLatestStatus() {
		// Plays the sound on the first check, when latestId is still 0, or when the head post has
		// changed. displayStatuses must hold at least one item.
		if (latestId == 0L || latestId != displayStatuses.get(0).getId()) {
			latestId = displayStatuses.get(0).getId();
			playNotificationSound();
		}
	}

	/**
	 * Uses notification id 0 on each call, so a new sound replaces the previous notification. If
	 * no ring file is returned, the default sound is used.
	 */
	private void playNotificationSound() {
		Notification notification = new Notification();
		File ringFile = copyRingFile();
		if (ringFile == null) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			notification.sound = Uri.fromFile(ringFile);
		}
		notification.audioStreamType = AudioManager.STREAM_SYSTEM;
		notificationManager.notify(0, notification);
	}

	// 把内置提示音复制到存储卡，供通知使用
	private File copyRingFile() {
		// The file is deleted and copied again on each call, in 1 KB chunks, until read returns 0
		// or less at the end of the raw resource.
		String dirPath = Environment.getExternalStorageDirectory() + "/ICR/RadioStation/ring/";
		String filePath = dirPath + "ring.mp3";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			InputStream in = getResources().openRawResource(R.raw.ring);
			FileOutputStream out = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = in.read(buffer);
				if (read <= 0) {
					out.flush();
					out.close();
					in.close();
					return file;
				}
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	// The record button's touch listener pauses and resumes the page around a recording.
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch reaches the detector before normal dispatch, so a fling is seen even over the
		// list. The detector's return value is ignored.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null. A rightward travel of more than 300 pixels closes the page;
		// for example, from x 50 to x 400 is 350 and finishes.
		if (e1 != null && e2 != null) {
			if ((e2.getX() - e1.getX()) > 300) {
				finish();
			}
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		visible = false;
	}

	private void startPolling() {
		// Polls only in sort order 1, and at most once per instance, since pollThread is kept
		// after it starts.
		if (MyApp.sortOrder == 1 && pollThread == null) {
			RefreshTimerRunnable pollRunnable = new RefreshTimerRunnable(this);
			pollThread = new Thread(pollRunnable);
			pollThread.start();
		}
	}

	// 只比较前四条微博，取其中最大的id
	long maxStatusId(List<Status> statuses) {
		// Example: ids [5, 9, 7, 12, 20] compare 5, 9, 7 and 12 and return 12. A null or empty
		// list returns 0.
		long maxId = 0L;
		if (statuses != null && !statuses.isEmpty()) {
			maxId = statuses.get(0).getId();
			for (int i = 1; i < statuses.size(); i++) {
				if (statuses.get(i).getId() > maxId) {
					maxId = statuses.get(i).getId();
				}
				if (i >= 3) {
					return maxId;
				}
			}
			return maxId;
		}
		return maxId;
	}

	int getNewStatusCount(long sinceId) {
		// Asks HttpTask for the number of topic posts newer than sinceId and returns that count.
		return new HttpTask().getProgUnreadCount(topicName, sinceId, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 使用SSO授权必须添加如下代码
		 **/
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		// The handler is looked up by request code; a null handler means the result did not come
		// from share sign-in.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public class FavoriteTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Returns 0 without calling the server when no network is available, so that case
			// shows the same failure toast as a server 0.
			return NetworkUtil.isNetworkAvailable(InteractionWeiBo1.this)
					? new HttpTask().collectTopic(topicName,
							String.valueOf(MyApp.currentProgram.getCode()),
							MyApp.userId, MyApp.loginName)
					: 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// -1 means already favorited, 0 failure, 1 success; other values change nothing. In
			// every case the loading dialog is dismissed.
			switch (result) {
			case -1:
				Toast.makeText(InteractionWeiBo1.this, "您已经收藏此话题，不能重复收藏",
						Toast.LENGTH_LONG).show();
				break;
			case 0:
				Toast.makeText(InteractionWeiBo1.this, "收藏失败，请检查配置信息",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				// On success the local topic row is marked as followed, so a later cache load
				// shows the favorited state without a fetch.
				if (cacheKey != null && !cacheKey.equals("")) {
					AppDatabase db = new AppDatabase(InteractionWeiBo1.this);
					db.openDatabase();
					db.updateTopicAttention(topicName, MyApp.currentProgram.getCode(),
							MyApp.userId, 1);
					db.closeDatabase();
				}
				Toast.makeText(InteractionWeiBo1.this, "收藏成功", Toast.LENGTH_LONG).show();
				favorited = true;
				favoriteButton.setText("已收藏");
				favoriteButton.setCompoundDrawables(null, null, null, null);
				favoriteButton.setTextColor(getResources().getColor(R.color.button_text));
				break;
			default:
				break;
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	class LoadStatusesThread extends Thread {
		private int loadType = 0;

		public LoadStatusesThread(int taskType) {
			loadType = taskType;
		}

		@Override
		public void run() {
			// Types 0 and 1 both fetch the newest page. Type 2 fetches the next older page below
			// MyApp.lastSyncTime and passes the merger's top flag.
			switch (loadType) {
			case 0:
				onlineStatuses = fetchStatuses(pageSize, 0, 0, false);
				break;
			case 1:
				onlineStatuses = fetchStatuses(pageSize, 0, 0, false);
				break;
			case 2:
				boolean topFlag = false;
				if (statusMerger != null) {
					topFlag = statusMerger.isTopFlag();
				}
				onlineStatuses = fetchStatuses(pageSize, 0, MyApp.lastSyncTime,
						topFlag);
				break;
			default:
				break;
			}
			if (!destroyed) {
				// Sends what=1 with the load type in arg1; LoadTopicThread uses what=0, so the
				// handler can tell the two sources apart.
				Message message = messageHandler.obtainMessage(1, loadType, 0);
				messageHandler.sendMessage(message);
			}
		}

		public List<Status> fetchStatuses(int count, long sinceId,
				long maxId, boolean appendTopToMeta) {
			List<Status> rs = null;
			// alive is checked before and after the request, so a result that arrives after
			// destruction becomes null. A maxId of -1 returns an empty list without a request.
			if (!alive) {
				rs = null;
			} else if (maxId == -1) {
				rs = new ArrayList<Status>();
			} else {

				rs = (new HttpTask().getMentionsInRange(InteractionWeiBo1.this, count,
						topicId, accessToken, sinceId, maxId, false,
						appendTopToMeta));
				if (!alive) {
					rs = null;
				}
			}
			return rs;
		}

	}

	class LoadTopicThread extends Thread {
		private int loadType = 0;

		public LoadTopicThread(int taskType) {
			loadType = taskType;
		}

		@Override
		public void run() {

			String id = "";
			// The user id is sent only when autoLoadIntegral is on; otherwise it is "".
			if (MyApp.autoLoadIntegral) {
				id = MyApp.userId;
			}
			switch (loadType) {
			case 0:
				topicInfo = fetchTopicInfo(topicName, pageSize, id, 0);
				break;
			case 1:
				topicInfo = fetchTopicInfo(topicName, pageSize, id, 0);
				break;
			// Type 2 pages down from MyApp.lastSyncTime; types 0 and 1 load from the top with
			// maxId 0.
			case 2:
				topicInfo = fetchTopicInfo(topicName, pageSize, id,
						MyApp.lastSyncTime);
				break;
			default:
				break;
			}
			if (!destroyed) {
				Message message = messageHandler.obtainMessage(0, loadType, 0);
				messageHandler.sendMessage(message);
			}
		}

		public UserProfile fetchTopicInfo(String name, int count,
				String userId, long maxId) {
			UserProfile topic = null;
			if (!alive) {
				topic = null;
			} else {
				topic = (new HttpTask()).getTopicInfo(name, MyApp.currentProgram.getCode(),
						count, 0, userId, topicId, maxId);
				if (!alive) {
					topic = null;
				}
			}
			return topic;
		}
	}

	/*
	 * 图片的适配器
	 */
	class ImageGridAdapter extends BaseAdapter {
		final InteractionWeiBo1 activity = InteractionWeiBo1.this;
		private List<String> imageUrls = new ArrayList<String>();

		List<String> originalUrls = new ArrayList<String>();

		public ImageGridAdapter(Context context) {

		}

		public void setImageUrls(List<String> urls) {
			this.imageUrls = urls;
		}

		public void setOriginalUrls(List<String> urls) {
			this.originalUrls = urls;
		}

		@Override
		public int getCount() {
			// The cell count is the thumbnail count, and getView reads originalUrls at the same
			// index, so both lists need the same length.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(InteractionWeiBo1.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				// Each new cell is an 80 dp square cropped to fill; recycled cells keep their size
				// and only get a new image and click target.
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						DensityUtil.dipToPx(InteractionWeiBo1.this, 80F),
						DensityUtil.dipToPx(InteractionWeiBo1.this, 80F)));
			} else {
				imageView = (ImageView) convertView;
			}
			InteractionWeiBo1.this.imageLoader.displayImage(imageUrls.get(position),
					imageView, InteractionWeiBo1.this.buildDisplayOptions(1));
			String oriUrl = originalUrls.get(position);
			imageView.setOnClickListener(new ImageClickListener(this, position));
			return imageView;
		}

	}

	/*
	 * 转发图片的适配器
	 */
	class RetweetImageGridAdapter extends BaseAdapter {
		final InteractionWeiBo1 activity = InteractionWeiBo1.this;
		private List<String> imageUrls = new ArrayList<String>();

		List<String> originalUrls = new ArrayList<String>();

		Status retweetedStatus;

		int position;

		public RetweetImageGridAdapter(Context context) {

		}

		public RetweetImageGridAdapter(Context context, Status status, int position) {

			this.retweetedStatus = status;
			this.position = position;
		}

		public void setImageUrls(List<String> urls) {
			this.imageUrls = urls;
		}

		public void setOriginalUrls(List<String> urls) {
			this.originalUrls = urls;
		}

		@Override
		public int getCount() {
			// 不足整行时补齐到3、6或9格
			int size = imageUrls.size();
			// Worked examples: 0 to 2 images give 3 cells, 4 or 5 give 6, 7 or 8 give 9. Exactly
			// 3, 6, 9 or more return the real size.
			if (size < 3) {
				return 3;
			} else if (size > 3 && size < 6) {
				return 6;
			} else if (size > 6 && size < 9) {
				return 9;
			} else {
				return imageUrls.size();
			}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(InteractionWeiBo1.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						DensityUtil.dipToPx(InteractionWeiBo1.this, 80F),
						DensityUtil.dipToPx(InteractionWeiBo1.this, 80F)));
			} else {
				imageView = (ImageView) convertView;
			}

			// Cells past the real image count get no image load, only a click listener.
			if (this.imageUrls.size() > position) {

				InteractionWeiBo1.this.imageLoader.displayImage(imageUrls.get(position),
						imageView, InteractionWeiBo1.this.buildDisplayOptions(1));
				String oriUrl = originalUrls.get(position);
				imageView.setOnClickListener(new ImageClickListener2(this, position));
			} else {
				// 补齐的空格点击打开微博详情
				imageView.setOnClickListener(new WeiboDetailClickListener(this));
			}

			return imageView;
		}
	}

	/**
	 * Reads the outer displayStatuses field on every call, so replacing that field and calling
	 * notifyDataSetChanged is enough to show a new list.
	 */
	public class TimelineAdapter extends BaseAdapter {
		final InteractionWeiBo1 activity = InteractionWeiBo1.this;
		final InteractionWeiBo1 host = InteractionWeiBo1.this;

		private LayoutInflater inflater;

		public TimelineAdapter(Context context) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return displayStatuses == null ? 0 : displayStatuses.size();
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

		// 0：已下载；1：未下载；2：存储卡不可用
		private int getStorageStatus(String audioURL) {
			int state = -1;
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				String fileDir = Environment.getExternalStorageDirectory()
						+ DOWNLOAD_DIR;
				// Example: the name "a.mp3" is checked at the external root plus
				// "/ICR/RadioStation/download/a.mp3". An unmounted card returns 2 without touching
				// the file system.
				String filePath = fileDir + "/" + audioURL;
				File file = new File(filePath);
				if (file.exists()) {
					state = 0;
				} else {
					state = 1;
				}
			} else {
				state = 2;
			}
			return state;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View holder pattern: child views are found once, when the row is inflated, and kept
			// in the row's tag for reuse.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.weibo_list_item, null);
				holder = new ViewHolder();
				holder.pinnedIcon = (ImageView) convertView
						.findViewById(R.id.pinned_icon);
				holder.repostIcon = (ImageView) convertView
						.findViewById(R.id.repost_icon);
				holder.downloadProgress = (ProgressBar) convertView
						.findViewById(R.id.loading_progress);
				holder.progressText = (TextView) convertView
						.findViewById(R.id.progress_text);
				holder.progressText.setVisibility(View.GONE);
				holder.durationView = (TextView) convertView
						.findViewById(R.id.duration_text);
				holder.avatarImage = (ImageView) convertView
						.findViewById(R.id.avatar_image);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.contentView = (TextViewFixTouchConsume) convertView
						.findViewById(R.id.content_text);
				holder.voiceLayout = (LinearLayout) convertView
						.findViewById(R.id.voice_layout);
				holder.voiceGif = (GifView) convertView
						.findViewById(R.id.voice_gif);
				holder.voiceGif.selectBackground(0);
				holder.downloadIcon = (ImageView) convertView
						.findViewById(R.id.download_icon);
				holder.retweetClickLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_click_layout);
				holder.retweetVoiceLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_voice_layout);
				holder.retweetVoiceGif = (GifView) convertView
						.findViewById(R.id.retweet_voice_gif);
				holder.retweetVoiceGif.selectBackground(0);
				holder.retweetDownloadIcon = (ImageView) convertView
						.findViewById(R.id.retweet_download_icon);
				holder.retweetProgress = (ProgressBar) convertView
						.findViewById(R.id.retweet_progress);
				holder.retweetProgressText = (TextView) convertView
						.findViewById(R.id.retweet_progress_text);
				holder.retweetProgressText.setVisibility(View.GONE);
				holder.retweetDurationView = (TextView) convertView
						.findViewById(R.id.retweet_duration_text);
				holder.picView = (ImageView) convertView
						.findViewById(R.id.pic_image);
				holder.picGrid = (FixGridView) convertView
						.findViewById(R.id.pic_grid);
				holder.retweetLayout = (LinearLayout) convertView
						.findViewById(R.id.retweet_layout);
				holder.retweetContentView = (TextViewFixTouchConsume) convertView
						.findViewById(R.id.retweet_content_text);
				holder.retweetPicView = (ImageView) convertView
						.findViewById(R.id.retweet_pic_image);
				holder.retweetPicGrid = (FixGridView) convertView
						.findViewById(R.id.retweet_pic_grid);
				holder.sourceView = (TextView) convertView
						.findViewById(R.id.source_text);
				holder.vipIcon = (ImageView) convertView
						.findViewById(R.id.vip_icon);
				holder.typeIcon = (ImageView) convertView
						.findViewById(R.id.type_icon);
				holder.repostCountView = (TextView) convertView
						.findViewById(R.id.repost_count);
				holder.praiseCountView = (TextView) convertView
						.findViewById(R.id.praise_count);
				holder.commentCountView = (TextView) convertView
						.findViewById(R.id.comment_count);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.time_text);
				// 分享按钮
				holder.itemClickLayout = (RelativeLayout) convertView
						.findViewById(R.id.repost_layout);
				// 评论按钮
				holder.commentLayout = (RelativeLayout) convertView
						.findViewById(R.id.comment_layout);
				// 转载按钮
				holder.repostLayout = (RelativeLayout) convertView
						.findViewById(R.id.praise_layout);
				// 点赞按钮
				holder.praiseLayout = (RelativeLayout) convertView
						.findViewById(R.id.more_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null list or a position past its end returns no view at all instead of binding.
			if (displayStatuses == null) {
				convertView = null;
			} else if (displayStatuses.size() < position + 1) {
				convertView = null;
			} else {

				holder.voiceLayout.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// 置顶图标、头像与昵称只对电台微博显示
				if (displayStatuses.get(position).getWeibo_type() != 0) {

					if (displayStatuses.get(position).isTop()) {

						holder.pinnedIcon.setVisibility(View.VISIBLE);
					} else {
						holder.pinnedIcon.setVisibility(View.GONE);
					}
					String avatar = displayStatuses.get(position).getOwner()
							.getUrl();
					if (avatar == null || avatar.equals("")) {
						holder.avatarImage.setImageResource(R.drawable.default_avatar);
					} else {
						imageLoader.displayImage(avatar, holder.avatarImage,
								buildDisplayOptions(0));
					}

					holder.nicknameView.setText(displayStatuses.get(position)
							.getOwner().getTitle());
					holder.nicknameView.getPaint().setFakeBoldText(true);
					int hostFlag = displayStatuses.get(position).getOwner().getIdentity();

					// Identity 1 adds the host suffix and color, and identity 0 uses the normal
					// nickname color.
					if (hostFlag == 1) {
						holder.nicknameView.setText(displayStatuses.get(
								position).getOwner().getTitle()
								+ "(主持人)");
						holder.nicknameView
								.setTextColor(getResources()
										.getColor(R.color.host_name));
					} else if (hostFlag == 0) {
						holder.nicknameView.setTextColor(getResources()
								.getColor(R.color.nickname));
					}
				} else {
					holder.pinnedIcon.setVisibility(View.GONE);
					holder.avatarImage.setImageResource(R.drawable.default_avatar);
					holder.nicknameView.setText("");
				}

				Drawable drawable = getResources().getDrawable(R.drawable.avatar_background);
				holder.avatarImage.setBackgroundDrawable(drawable);
				// Listeners are set again on each bind, because a recycled row may have belonged
				// to another position.
				holder.avatarImage.setOnClickListener(new PersonHomeClickListener(this, position));

				holder.timeView.setText(CommonUtils.formatRelativeTime(displayStatuses.get(
						position).getTime_created() + ""));
				bindContent(holder, position);

				// 评论数
				long count = displayStatuses.get(position).getComments_count();
				// A zero count shows the action label instead of a number; other counts go through
				// formatLongCount.
				if (count == 0) {
					holder.commentCountView.setText("评论");
				} else {

					holder.commentCountView.setText(CommonUtils
							.formatLongCount(count));
				}
				// 转发数
				count = displayStatuses.get(position).getReposts_count();
				if (count == 0) {
					holder.repostCountView.setText("转发");
				} else {
					holder.repostCountView.setText(CommonUtils
							.formatLongCount(count));
				}
				// 点赞数
				count = displayStatuses.get(position).getPraise_count();
				if (count == 0) {
					holder.praiseCountView.setText("赞");
				} else {
					holder.praiseCountView.setText(CommonUtils
							.formatLongCount(count));

				}
				String thumbnailPic = displayStatuses.get(position).getThumbnail_pic();
				String thumbnailPics = displayStatuses.get(position).getThumbnail_pics();
				// No single thumbnail means no pictures. A single thumbnail with no list shows one
				// image. With a list, the grid shows the single thumbnail first, then the list
				// entries.
				if (thumbnailPic == null || "".equals(thumbnailPic)) {
					holder.picView.setVisibility(View.GONE);
					holder.picGrid.setVisibility(View.GONE);
				} else {
					if (thumbnailPics == null || "".equals(thumbnailPics)) {// 单图
						holder.picView.setVisibility(View.VISIBLE);
						holder.picGrid.setVisibility(View.GONE);
						imageLoader.displayImage(thumbnailPic, holder.picView, buildDisplayOptions(1),
								new ThumbnailLoadListener(this));
						holder.picView
								.setOnClickListener(new OriginalImageClickListener(
										this, position));

					} else { // 多图
						List<String> imgUrls = getPicUrls(position, false);// 缩略图列表
						List<String> oriImgUrls = getOriginalUrls(position, false);// 原图列表

						holder.picView.setVisibility(View.GONE);
						holder.picGrid.setVisibility(View.VISIBLE);
						ImageGridAdapter imageGridAdapter = new ImageGridAdapter(
								InteractionWeiBo1.this);
						imageGridAdapter.setImageUrls(imgUrls);
						imageGridAdapter.setOriginalUrls(oriImgUrls);
						holder.picGrid.setAdapter(imageGridAdapter);

					}
				}

				if (displayStatuses.get(position).getRetweeted_status() != null) {
					holder.retweetLayout.setVisibility(View.VISIBLE);

					// The retweet block opens the retweeted post; its text, pictures and voice are
					// filled in below.
					holder.retweetLayout
							.setOnClickListener((new RetweetWeiboPageListener(
									this, position)));
					// Retweet text is filled in only for non-zero types. Type 0 rows have it
					// cleared.
					if (displayStatuses.get(position).getWeibo_type() != 0) {
						String retweetContent = displayStatuses.get(position)
								.getRetweeted_status().getText();
						holder.retweetContentView.setText(retweetContent);
						textLinker.setMentionText(InteractionWeiBo1.this,
								retweetContent, holder.retweetContentView,
								true, displayStatuses.get(position)
										.getWeibo_type());
					} else {
						holder.retweetContentView.setText("");
					}
					String retweetThumbnailPic = displayStatuses.get(position)
							.getRetweeted_status().getThumbnail_pic();
					if (retweetThumbnailPic == null || "".equals(retweetThumbnailPic)) {
						holder.retweetPicView.setImageResource(R.drawable.default_pic);
						holder.retweetPicView.setVisibility(View.GONE);
						holder.retweetPicGrid.setVisibility(View.GONE);
					} else {
						String retweetThumbnailpics = displayStatuses.get(position)
								.getRetweeted_status().getThumbnail_pics();
						if (retweetThumbnailpics == null || "".equals(retweetThumbnailpics)) {// 单张
							holder.retweetPicView.setVisibility(View.VISIBLE);
							holder.retweetPicGrid.setVisibility(View.GONE);
							imageLoader.displayImage(retweetThumbnailPic, holder.retweetPicView,
									buildDisplayOptions(1), new RetweetThumbnailLoadListener(this));
							holder.retweetPicView
									.setOnClickListener(new RetweetImageClickListener(
											this, position));
						} else {// 多张
							List<String> retweetImgUrls = getPicUrls(position, true);
							List<String> retweetOriImgUrls = getOriginalUrls(position, true);

							holder.retweetPicView.setVisibility(View.GONE);
							holder.retweetPicGrid.setVisibility(View.VISIBLE);
							RetweetImageGridAdapter imageGridAdapter = new RetweetImageGridAdapter(
									InteractionWeiBo1.this,
									displayStatuses.get(position)
											.getRetweeted_status(), position);
							imageGridAdapter.setImageUrls(retweetImgUrls);
							imageGridAdapter.setOriginalUrls(retweetOriImgUrls);
							holder.retweetPicGrid.setAdapter(imageGridAdapter);
						}
					}

					// Fills in the retweet voice controls, or hides them when the retweet has no
					// audio.
					bindRetweetVoice(holder, position);
				} else { // 原创微博
					holder.retweetLayout.setVisibility(View.GONE);

					holder.retweetClickLayout.setVisibility(View.GONE);

				}

				if (displayStatuses.get(position).getSource() == null
						|| "".equals(displayStatuses.get(position).getSource())) {
					holder.sourceView.setText("");
				} else {
					// The source is expected to wrap its text in a tag, and the text between the
					// first '>' and the last '<' is shown. For example, "<a href=x>App</a>" gives
					// "App". A source without that markup is shown as it is.
					int startSource = displayStatuses.get(position).getSource().indexOf('>') + 1;
					int endSource = displayStatuses.get(position).getSource().lastIndexOf('<');
					if (endSource < startSource) {
						endSource = displayStatuses.get(position).getSource().length();
					}
					String source = displayStatuses.get(position).getSource().substring(startSource,
							endSource);

					holder.sourceView.setText(String.format(InteractionWeiBo1.this
							.getResources().getString(R.string.weibo_source_format), source));
				}

				// The four action rows get listeners holding the status object itself, so a click
				// acts on the post bound at that time.
				bindTranspondListener(holder, position);
				bindCommentListener(holder, position);
				bindPraiseListener(holder, position);
				bindMenuListener(holder, position);
			}

			return convertView;

		}

		private List<String> getPicUrls(int position, Boolean flag) {
			List<String> picUrls = new ArrayList<String>();
			if (!flag) {
				String thumbnailPics = displayStatuses.get(position).getThumbnail_pics();
				// Example: thumbnail "a" and list "b;c" give [a, b, c]. String.split drops
				// trailing empty entries, so "b;c;" gives the same result.
				String[] urls = thumbnailPics.split(";");
				picUrls.add(displayStatuses.get(position).getThumbnail_pic());
				for (int i = 0; i < urls.length; ++i) {
					picUrls.add(urls[i]);
				}
				return picUrls;
			} else {
				String retweetThumbnailPics = displayStatuses.get(position)
						.getRetweeted_status().getThumbnail_pics();
				String[] urls = retweetThumbnailPics.split(";");
				picUrls.add(displayStatuses.get(position).getRetweeted_status()
						.getThumbnail_pic());
				for (int i = 0; i < urls.length; ++i) {
					picUrls.add(urls[i]);
				}
			}
			return picUrls;
		}

		private List<String> getOriginalUrls(int position, Boolean flag) {
			List<String> oriImgUrls = new ArrayList<String>();
			if (!flag) {
				// Built the same way as getPicUrls from the original-size fields, so index i here
				// matches thumbnail i there when both strings list the same number of entries.
				String oriThumbnailPics = displayStatuses.get(position).getOriginal_pics();
				String[] oriUrls = oriThumbnailPics.split(";");
				oriImgUrls.add(displayStatuses.get(position).getOriginal_pic());
				for (int i = 0; i < oriUrls.length; ++i) {
					oriImgUrls.add(oriUrls[i]);
				}
				return oriImgUrls;
			} else {
				String oriRetweetThumbnailPics = displayStatuses.get(position)
						.getRetweeted_status().getOriginal_pics();
				String[] oriUrls = oriRetweetThumbnailPics.split(";");
				oriImgUrls.add(displayStatuses.get(position).getRetweeted_status()
						.getOriginal_pic());
				for (int i = 0; i < oriUrls.length; ++i) {
					oriImgUrls.add(oriUrls[i]);
				}
			}
			return oriImgUrls;
		}

		// 转发监听器
		private void bindTranspondListener(ViewHolder holder, final int position) {
			Status status = InteractionWeiBo1.this.displayStatuses.get(position);
			holder.itemClickLayout.setOnClickListener(new TranspondClickListener(this, status));
		}

		// 评论监听器
		private void bindCommentListener(ViewHolder holder, final int position) {
			Status status = InteractionWeiBo1.this.displayStatuses.get(position);
			holder.commentLayout.setOnClickListener(new CommentClickListener(this, status, position));
		}

		// 点赞监听器
		private void bindPraiseListener(ViewHolder holder, final int position) {
			Status status = InteractionWeiBo1.this.displayStatuses.get(position);
			holder.repostLayout.setOnClickListener(new PraiseClickListener(this, status, position, holder));
		}

		// 菜单监听器
		private void bindMenuListener(ViewHolder holder, final int position) {
			Status status = InteractionWeiBo1.this.displayStatuses.get(position);
			holder.praiseLayout.setOnClickListener(new WeiboMenuClickListener(this, status));
		}

		// 音频以及音频下方文字的处理逻辑
		private void bindContent(ViewHolder holder, final int position) {
			Status status = InteractionWeiBo1.this.displayStatuses
					.get(position);
			String audio = status.getAudio();
			// With audio, the row shows the duration and download state. An active download shows
			// its progress; otherwise the file on the card decides between "100" with no download
			// icon, and "0" with the icon.
			if (audio != null && !audio.equals("")) {// 有音频
				String sizeText = CommonUtils.formatDurationText(status.getAudiolen());
				holder.durationView.setText(sizeText);

				holder.durationView.setVisibility(View.VISIBLE);
				if (status.isDownload()) {
					holder.progressText.setText(status.getProgress() + "");
					holder.downloadProgress.setVisibility(View.VISIBLE);

					holder.downloadIcon.setVisibility(View.VISIBLE);
				} else {
					String url = audio.substring(audio.lastIndexOf("/") + 1,
							audio.length());
					int ret = getStorageStatus(url);
					if (ret == 0) {
						holder.progressText.setText("100");
						holder.downloadIcon.setVisibility(View.GONE);
					} else if (ret == 1) {
						holder.progressText.setText("0");
						holder.downloadIcon.setVisibility(View.VISIBLE);
					} else {
						holder.progressText.setText("0");

						holder.downloadIcon.setVisibility(View.VISIBLE);
					}

					holder.downloadProgress.setVisibility(View.GONE);
				}

				// The listener holds the position and duration text at bind time and reads them
				// back in onClick.
				PlayClickListener clickListener = new PlayClickListener();

				clickListener.setPosition(position);
				clickListener.setSizeText(sizeText);

				VoiceOutputLongClickListener longClickListener = new VoiceOutputLongClickListener(this);

				holder.voiceLayout.setOnClickListener(clickListener);
				holder.voiceLayout.setOnLongClickListener(longClickListener);

				// 内容为空或仅为“分享”时不显示文字
				if (!status.getText().toString().equals("")
						&& !status.getText().toString().equals("分享")) {
					textLinker.setMentionText(InteractionWeiBo1.this, status
							.getText().toString(), holder.contentView, true,
							displayStatuses.get(position).getWeibo_type());

					holder.contentView.setVisibility(View.VISIBLE);
				} else {
					holder.contentView.setVisibility(View.GONE);
				}

				holder.voiceLayout.setVisibility(View.VISIBLE);
				ProgramItem2 tempPlay = status.getPlayVoice(0);

				// The voice animates only when this row's voice is the one in MyApp.cacheManager
				// and no download is running.
				if (tempPlay.isSameProgram(MyApp.cacheManager)) {// 该音频正在播放
					if (status.isDownload()) {
						holder.voiceGif.stopAnimation();
					} else {
						holder.voiceGif.startAnimation();
					}

				} else {
					holder.voiceGif.stopAnimation();
				}
			} else { // 无音频
				// Without audio, the text view is forced visible and the voice and download
				// controls are hidden, clearing anything a recycled row left showing.
				holder.downloadProgress.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);

				holder.voiceLayout.setVisibility(View.GONE);
				holder.durationView.setVisibility(View.INVISIBLE);
				holder.downloadIcon.setVisibility(View.GONE);
				holder.typeIcon.setVisibility(View.VISIBLE);

				textLinker.setMentionText(InteractionWeiBo1.this, status
						.getText().toString(), holder.contentView, true,
						displayStatuses.get(position).getWeibo_type());

			}
		}

		// 被转发微博的音频处理
		private void bindRetweetVoice(ViewHolder holder, final int position) {
			Status retweetedStatus = displayStatuses.get(position).getRetweeted_status();
			if (retweetedStatus != null) {
				String audio = retweetedStatus.getAudio();
				if (audio != null && !audio.equals("")) {
					String sizeText = CommonUtils.formatDurationText(retweetedStatus
							.getAudiolen());
					holder.retweetDurationView.setText(sizeText);
					holder.retweetDurationView.setVisibility(View.VISIBLE);
					if (retweetedStatus.isDownload()) {
						holder.retweetProgressText.setText(retweetedStatus
								.getProgress() + "");
						holder.retweetProgress.setVisibility(View.VISIBLE);
						holder.retweetDownloadIcon
								.setVisibility(View.VISIBLE);
					} else {
						String url = audio.substring(
								audio.lastIndexOf("/") + 1,
								audio.length());
						int ret = getStorageStatus(url);
						if (ret == 0) {
							holder.retweetProgressText.setText("100");
							holder.retweetDownloadIcon
									.setVisibility(View.GONE);
						} else if (ret == 1) {
							holder.retweetProgressText.setText("0");
							holder.retweetDownloadIcon
									.setVisibility(View.VISIBLE);
						} else {
							holder.retweetProgressText.setText("0");
							holder.retweetDownloadIcon
									.setVisibility(View.VISIBLE);
						}
						holder.retweetProgress.setVisibility(View.GONE);
					}

					PlayClickListener clickListener = new PlayClickListener();
					clickListener.setPosition(position);
					clickListener.setSizeText(sizeText);
					clickListener.setRetweeted(true);
					holder.retweetVoiceLayout.setOnClickListener(clickListener);

					VoiceOutputChoiceLongClickListener longClickListener = new VoiceOutputChoiceLongClickListener(this);
					holder.retweetVoiceLayout.setOnLongClickListener(longClickListener);
					holder.retweetClickLayout.setVisibility(View.VISIBLE);
					holder.retweetClickLayout
							.setOnClickListener(new RetweetWeiboListener(this, position));
					holder.retweetVoiceLayout.setVisibility(View.VISIBLE);
					// The retweet voice is built from the parent post id as well, then compared
					// with MyApp.cacheManager, the same way as the main voice.
					ProgramItem2 tempPlay = retweetedStatus.getPlayVoiceForRetweeted(
							0, displayStatuses.get(position).getId());
					if (tempPlay.isSameProgram(MyApp.cacheManager)) {
						if (retweetedStatus.isDownload()) {
							holder.retweetVoiceGif.stopAnimation();
						} else {
							holder.retweetVoiceGif.startAnimation();
						}

					} else {
						holder.retweetVoiceGif.stopAnimation();
					}
				} else {
					holder.retweetProgress.setVisibility(View.GONE);

					holder.retweetClickLayout.setVisibility(View.GONE);

					holder.retweetVoiceLayout.setVisibility(View.GONE);
					holder.retweetDurationView.setVisibility(View.INVISIBLE);
					holder.retweetDownloadIcon.setVisibility(View.GONE);
				}

			}

		}

		private void togglePlayback(View v, String voice_url, String audiolen,
				ProgramItem2 voice) {
			// Three cases: nothing playing starts this voice. Tapping the voice already playing in
			// voice mode stops it. Any other case switches to this voice, redrawing rows first so
			// the old row stops animating.
			if (MyApp.cacheManager == null) {
				MyApp.cacheManager = voice;
				startRadioService(voice_url, audiolen, MyApp.cacheManager);
			} else if (voice.isSameProgram(MyApp.cacheManager)
					&& MyApp.networkState == 1) {
				// 再次点击正在播放的语音则停止
				MyApp.cacheManager = null;
				stopRadioService();
			} else {
				MyApp.cacheManager = voice;
				adapter.notifyDataSetChanged();
				startRadioService(voice_url, audiolen, MyApp.cacheManager);
			}
		}

		private void startRadioService(String voice_url, String audiolen,
				ProgramItem2 voice) {
			// networkState 1 sends receiver updates to the voice branch. Clearing currentPlayIndex
			// means no live station counts as playing.
			MyApp.networkState = 1;
			MyApp.currentPlayIndex = -1;
			Intent intent = new Intent();
			intent.setClass(InteractionWeiBo1.this, RadioService.class);
			intent.putExtra("MSG", 1);
			intent.putExtra("voice_url", voice_url);
			intent.putExtra("audiolen", audiolen);
			Bundle b = new Bundle();
			// The voice item goes in as a Serializable inside a bundle under "play_voice", next to
			// the URL and length extras.
			b.putSerializable("play_voice", voice);
			intent.putExtra("bundle", b);
			InteractionWeiBo1.this.startService(intent);

		}

		private void stopRadioService() {
			// Stops the shared player before the service, the same order as stopPlayback.
			AudioPlayer.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(InteractionWeiBo1.this, RadioService.class);
			InteractionWeiBo1.this.stopService(intent);
		}

		class PlayClickListener implements View.OnClickListener {
			final TimelineAdapter timeline = TimelineAdapter.this;

			private String sizeText;
			ProgramItem2 voice;
			int position = 0;
			boolean isRetweeted = false;

			private PlayClickListener() {
			}

			@Override
			public void onClick(View view) {
				ConnectivityManager connectivityManager = (ConnectivityManager) InteractionWeiBo1.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				position = getPosition();
				isRetweeted = isRetweeted();
				sizeText = getSizeText();
				// 按时长估算语音大小（MB），保留两位小数
				float matchPipei = (int) (Integer.parseInt(sizeText.substring(0,
						sizeText.length() - 1)) * 12 / 8.0F / 1024.0F * 100.0F)
						/ 100.0F + 0.01F;
				Log.v("1111111", matchPipei + "*********************************");

				Status status;
				if (isRetweeted) {
					status = displayStatuses.get(position).getRetweeted_status();
					voice = status.getPlayVoiceForRetweeted(1,
							displayStatuses.get(position).getId());
				} else {
					status = displayStatuses.get(position);
					voice = status.getPlayVoice(1);
				}
				String audio = status.getAudio();
				String audiolen = status.getAudiolen();
				String fileName = audio
						.substring(audio.lastIndexOf("/") + 1, audio.length());
				// 0 (already on the card) toggles playback. 1 on mobile data at 1.0 MB or more
				// asks first; otherwise it marks the voice as current and downloads it in the
				// list. 2 (no card) does nothing.
				int ret = getStorageStatus(fileName);
				if (ret == 0) {

					togglePlayback(view, audio, audiolen, voice);
				} else if (ret == 1) {
					if (activeNetInfo != null
							&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
							&& matchPipei >= 1.0f) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(
								InteractionWeiBo1.this);
						builder2.setTitle("当前语音为" + matchPipei + "MB，是否继续播放");
						builder2.setIcon(android.R.drawable.ic_dialog_info);
						builder2.setNeutralButton(R.string.ok,
								new ShareMenuClickListener(this,
										audio, fileName));
						builder2.setNegativeButton(R.string.cancel,
								new DialogCancelListener(this));
						builder2.show();
					} else {
						MyApp.cacheManager = voice;
						RadioVoiceHelper.downloadVoiceInList(InteractionWeiBo1.this,
								displayStatuses, adapter, audio, fileName,
								position, isRetweeted, 1);
					}
				}
			}

			public void setPosition(int position) {
				this.position = position;
			}

			public int getPosition() {
				return position;
			}

			public void setRetweeted(boolean isRetweeted) {
				this.isRetweeted = isRetweeted;
			}

			public boolean isRetweeted() {
				return isRetweeted;
			}

			public String getSizeText() {
				return sizeText;
			}

			public void setSizeText(String sizeText) {
				this.sizeText = sizeText;
			}
		}

	}

	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Routes on networkState. In voice mode (1), playback state is only handled while the
			// current voice reports state 0. In radio mode (0), any voice selection is cleared and
			// the station button and loading dialog follow the reported state.
			if (intent.getAction().equals(MyApp.actionState)) {
				// 语音微博的播放状态
				if (MyApp.networkState == 1) {
					if (MyApp.cacheManager == null) {

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else if (MyApp.cacheManager.getState() == 0) {

						int number = intent.getIntExtra("state", -1);
						switch (number) {

						case 0:// 播放失败
							MyApp.cacheManager = null;

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

							Toast.makeText(InteractionWeiBo1.this, "语音微博播放失败",
									Toast.LENGTH_SHORT).show();

							playButton.setText("播放");
							break;
						case 1:// 播放成功
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						case 3:// 完成
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						default:
							break;
						}

					}
					// 在线广播的播放状态
				} else if (MyApp.networkState == 0) {
					if (MyApp.cacheManager != null) {
						MyApp.cacheManager = null;
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					int state = intent.getIntExtra("state", -1);
					switch (state) {
					case 0: // failed
						MyApp.currentPlayIndex = -1;
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// The failure toast is shown only when MyApp.playStatus is 1; the button
						// is reset to "play" either way.
						if (MyApp.playStatus == 1) {
							Toast.makeText(InteractionWeiBo1.this,
									"节目播放失败，请检查网络连接", Toast.LENGTH_SHORT).show();
						}

						playButton.setText("播放");
						break;
					case 1: // success
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}

						playButton.setText("暂停");
						break;
					default:
						break;
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDownload)) {
				int position = intent.getIntExtra("position", -1);
				int weiboPage = intent.getIntExtra("weiboPage", -1);
				boolean isRetweeted = intent.getBooleanExtra("isRetweeted",
						false);
				// Only broadcasts for this list (weiboPage 0) with an in-range position are
				// handled. The file name is the last path segment of the current voice name, or
				// empty when no voice is set.
				if (weiboPage == 0 && position != -1 && displayStatuses != null
						&& position < displayStatuses.size()) {
					String audio = "";
					if (MyApp.cacheManager != null)
						audio = MyApp.cacheManager.getName();
					String fileName = audio.substring(
							audio.lastIndexOf("/") + 1, audio.length());
					RadioVoiceHelper.downloadVoiceInList(InteractionWeiBo1.this,
							displayStatuses, adapter, audio, fileName,
							position, isRetweeted, 0);
				}
			} else if (intent.getAction().equals(MyApp.actionSetFollow)) {
				// 关注状态改变时更新对应微博的关注信息
				if (displayStatuses != null) {
					int weiboType = intent.getIntExtra("weibo_type", 0);
					long targetId = intent.getLongExtra("id", 0);
					boolean following = intent.getBooleanExtra("following",
							false);
					for (int i = 0; i < displayStatuses.size(); i++) {
						if (weiboType == displayStatuses.get(i)
								.getWeibo_type()) {
							// Type 0 posts match on their user id, other types on the owner's
							// timestamp field. Only posts of the broadcast type are checked, and
							// each match has its follow state updated.
							if (weiboType == 0) {
								if (targetId == displayStatuses.get(i)
										.getUser().getId()) {
									displayStatuses.get(i).getUser()
											.setFollowing(following);
								}
							} else {
								if (targetId == displayStatuses.get(i)
										.getOwner().getTimestamp()) {
									displayStatuses.get(i).getOwner()
											.setFollowing(following);
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals(MyApp.actionDeleteWeibo)) {

				int weiboType = intent.getIntExtra("weibo_type", -1);
				int position = intent.getIntExtra("position", -1);
				long targetId = intent.getLongExtra("id", 0);

				// The post is removed only when position, type and id all match, so a broadcast
				// aimed at an older layout of the list is ignored. The shortened list is saved
				// back under the same key.
				if (displayStatuses != null && displayStatuses.size() > position
						&& displayStatuses.get(position).getWeibo_type() == weiboType &&
						displayStatuses.get(position).getId() == targetId) {

					displayStatuses.remove(position);

					if (cacheKey != null && !cacheKey.equals("")) {

						saveStatuses(displayStatuses,
								MyApp.userId, cacheKey);
					}

					adapter.notifyDataSetChanged();
				}

				updateEmptyFooter();
				updateLoadMoreFooter();

			} else if (intent.getAction().equals(MyApp.actionUpdateWeiboList)) {
				// When no new posts arrived, the next refresh skips the count hint. The footers
				// are updated after the redraw, because the list size may have changed.
				if (newWeiboCount <= 0) {
					showRefreshHint = false;
				}
				pullToRefresh.onRefreshComplete();
				adapter.notifyDataSetChanged();
				refreshing = false;
				updateEmptyFooter();
				updateLoadMoreFooter();
			}
		}
	}

	// 上报用户位置及参与的节目互动
	private class ReserveTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			Boolean result = false;
			// A latitude or longitude of -1.0 counts as unknown and returns false without a
			// request.
			return MyApp.latitude != -1.0 && MyApp.longitude != -1.0
					? Boolean.valueOf(new HttpTask().addUserLocation(MyApp.latitude,
							MyApp.longitude, MyApp.district, MyApp.userId, "参与了节目："
									+ topicName + "的互动", MyApp.loginName))
					: result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Static, so a holder keeps no reference to the activity; one holder sits in each row view's
	 * tag.
	 */
	static class ViewHolder {
		GifView retweetVoiceGif;
		ImageView retweetDownloadIcon;
		ProgressBar retweetProgress;
		TextView retweetProgressText;
		TextView retweetDurationView;
		RelativeLayout itemClickLayout;
		RelativeLayout commentLayout;
		RelativeLayout repostLayout;
		RelativeLayout praiseLayout;
		ImageView pinnedIcon;
		ImageView repostIcon;
		ImageView avatarImage;
		ImageView picView;
		FixGridView picGrid;
		ImageView retweetPicView;
		FixGridView retweetPicGrid;
		ImageView vipIcon;
		ImageView typeIcon;
		TextView nicknameView;
		TextViewFixTouchConsume contentView;
		LinearLayout voiceLayout;
		GifView voiceGif;
		ImageView downloadIcon;
		TextViewFixTouchConsume retweetContentView;
		TextView sourceView;
		TextView repostCountView;
		TextView commentCountView;
		TextView praiseCountView;
		TextView timeView;
		LinearLayout retweetLayout;
		ProgressBar downloadProgress;
		TextView progressText;
		TextView durationView;
		LinearLayout retweetClickLayout;
		LinearLayout retweetVoiceLayout;
	}

}
