/*
 * Shows stored notifications of type 6 as a vote list, reading them from AppDatabase into
 * voteItems, which VoteAdapter renders with one of five row layouts per item. On create it returns
 * to SplashScreenStart when shared app data is missing; otherwise it registers a receiver for
 * MyApp.actionSystemNotify, builds the views, marks type-6 notifications read and broadcasts that
 * action. Incoming broadcasts carrying a ReadingRecord are converted and appended to voteItems,
 * while removeVote deletes a record and reloads the whole list. After each change the adapter is
 * refreshed, the list scrolls to its last item and the empty view is toggled to match voteItems.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrazo.radio.MyApp;
import com.galrazo.radio.R;
import com.galrazo.radio.SplashScreenStart;
import com.galrazo.cn.commons.CommonUtils;
import com.galrazo.cn.database.AppDatabase;
import com.galrazo.cn.database.ReadingRecord;
import com.galrazo.cn.model.Contact;
import com.galrazo.cn.weibo.PagingInfo;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class interactVote extends Activity{
	
	private VoteAdapter adapter;
	private LinearLayout backLayout;
	private ListView listView;
	private TextView titleView;
	/**
	 * Backing list for VoteAdapter; null rather than empty when the database has no type-6 rows,
	 * which getCount and updateEmptyView treat as zero items.
	 */
	List<PagingInfo> 			voteItems;
	private LinearLayout 		loadingLayout;
	private LinearLayout 		emptyLayout;
	private TextView 			loadingText;
	private ProgressBar 		progressBar;
	/**
	 * Starts as "00" and is overwritten from the "entry" value of the launching intent's bundle,
	 * which can set it to null.
	 */
	private String entry = "00";
	private MyBroadCastReceiver receiver;
	private WindowManager 		windowManager;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		// If either shared collection is null the app state is gone, so the splash screen is
		// restarted and this activity finishes without a layout; receiver stays null on this path,
		// which onDestroy relies on.
		if (MyApp.userStations == null || MyApp.stationViews == null){
			Intent noDataIntent = new Intent(this, SplashScreenStart.class);
			noDataIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(noDataIntent);
			finish();
		}else{
			// Android requires window features to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.interactVoteActivity);
			windowManager  = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			
			MyApp.playing = true;
			
			// Registered before initViews, so the broadcast sent by notifyDataUpdate also reaches
			// this receiver; that broadcast carries no "data" bundle, so onReceive ignores it.
			registerVoteReceiver();
			
			//按钮事件初始化
			initViews();
		}
	}
	
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("互动投票");
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		listView = (ListView) findViewById(R.id.listView);
		
		
		backLayout.setOnClickListener(new FinishClick(this));
		
		/* 接受传递来的activity调用Bundle数据 */
		Intent intent = getIntent();
		// This reads the extra under the capitalised key "Bundle".
		Bundle bundle = intent.getBundleExtra("Bundle");
		if (bundle != null && !bundle.isEmpty()) {
			entry = (String) bundle.getSerializable("entry");
			if (entry != null) {
				if (entry.equals("00")) {
					
				}
			}
		}
		
		listView = (ListView) findViewById(R.id.listView);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		// voteItems must be loaded before setupAdapter runs, because setupAdapter sizes the empty
		// view and the initial scroll position from it.
		voteItems = loadVotes();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		loadingText = (TextView) findViewById(R.id.loadingText);
		loadingText.setVisibility(View.VISIBLE);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		// Order matters: setupAdapter hides the progress views found just above, so they are shown
		// and hidden again within this one call on the main thread.
		initEvents();
		setupAdapter();
		notifyDataUpdate();
	}

	/**
	 * Marks the current user's type-6 notifications as read, then broadcasts
	 * MyApp.actionSystemNotify so other registered receivers can react to the change.
	 */
	private void notifyDataUpdate() {
		AppDatabase db = new AppDatabase(this);
		db.markNotifyType6Read(MyApp.userId);
		Intent settingNotifyIntent = new Intent(MyApp.actionSystemNotify);
		this.sendBroadcast(settingNotifyIntent);
	}
	
	//注册广播
	public void registerVoteReceiver() {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApp.actionSystemNotify);
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of running the default back handling.
		super.finish();
	}
	
	private Date toDate(long time) {
		Date date = new Date(time);
		return date;
	}
	
	/**
	 * 利用系统自带的类直接换算系统时间
	 */
	private String formatTime(long time) {
		String dateString = "";
		long intervalMilli = System.currentTimeMillis() - time;
		
		long aDayMilli = 24 * 60 * 60 * 1000;
		if (intervalMilli <= aDayMilli && intervalMilli >= 0) {
			long hourI = intervalMilli / (60 * 60 * 1000);
			if (hourI > 0) {
				return hourI + "小时前";
			}else if (hourI == 0) {
				// With hourI at 0 the interval is under an hour, so this is whole minutes, e.g.
				// 2,700,000 ms gives 45.
				long minuteI = intervalMilli % (60 * 60 * 1000) / (60 * 1000);
				if (minuteI > 0) {
					return minuteI + "分钟前";
				}else if (minuteI == 0) {
					return "1分钟前";
				}
			}
		}else {
			Date date = toDate(time);
			if (date != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
				// Fixed to GMT+08:00, so the text is the same whatever the device time zone is.
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
				dateString = dateFormat.format(date);
			}
			
		}
		
		return dateString;
	}
	
	/**
	 * 从数据库中读取类型为6的记录并转换为列表项
	 */
	private List<PagingInfo> loadVotes() {
		AppDatabase db = new AppDatabase(this);
		List<ReadingRecord> list = db.getSystemNotifiesByType(6);
		List<PagingInfo> pagingInfoList = null;
		if (list != null && list.size() > 0) {
			pagingInfoList = AppDatabase.convertNotifies(list);
		}
		db.closeDatabase();
		return pagingInfoList;
	}
	
	/**
	 * 接收广播后追加新记录
	 */
	private void appendVote(ReadingRecord record) {
		List<PagingInfo> pagingInfoList = null;
		if (record != null) {
			List<ReadingRecord> recordList = new ArrayList<ReadingRecord>();
			recordList.add(record);
			pagingInfoList = AppDatabase.convertNotifies(recordList);
		}
			
		// When voteItems is still null because the database had no rows, the converted list
		// becomes the backing list itself.
		if (pagingInfoList != null && pagingInfoList.size() > 0) {
			if (voteItems != null) {
				boolean flag = voteItems.addAll(pagingInfoList);
				// addAll is false only when nothing was added; the empty view is updated first so
				// a list that was hidden when empty becomes visible before the refresh.
				if (flag && adapter != null) {
					updateEmptyView();
					adapter.notifyDataSetChanged();
					// Scrolls to the newest item, which sits at the end of the list.
					if (voteItems != null && voteItems.size() > 1) {
						listView.setSelection(voteItems.size() - 1);
					}
				}
			}else {
				voteItems = pagingInfoList;
				if (adapter != null) {
					updateEmptyView();
					adapter.notifyDataSetChanged();
					if (voteItems != null && voteItems.size() > 1) {
						listView.setSelection(voteItems.size() - 1);
					}
				}
				
			}
		}
	}
	
	/**
	 * Runs once per create, after voteItems is loaded, and binds the adapter that reads voteItems
	 * directly on every refresh.
	 */
	private void setupAdapter() {
		updateEmptyView();
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		adapter = new VoteAdapter(this);
		listView.setAdapter(adapter);
		if (voteItems != null && voteItems.size() > 1) {
			listView.setSelection(voteItems.size() - 1);
		}
	}
	
	private void initEvents() {
	}
	
	/**
	 * Renders voteItems by PagingInfo.getType(). ListView requires each type to be in 0..4, the
	 * range set by getViewTypeCount, so any new type must raise that count and get its own inflate
	 * branch.
	 */
	class VoteAdapter extends BaseAdapter {
		final interactVote outer = interactVote.this;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;

		public VoteAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
			int stubId = R.color.defaultImage;
			// The stub colour is shown while loading, for an empty URI and on failure; images are
			// cached in memory and on disk.
			displayOptions = new DisplayImageOptions.Builder()
					.showStubImage(stubId)
					.showImageForEmptyUri(stubId)
					.showImageOnFail(stubId)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.build();
		}

		@Override
		public int getCount() {
			return voteItems == null ? 0 : voteItems.size();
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
		public int getItemViewType(int position) {
			// Called only for positions below getCount, so voteItems is non-null here.
			PagingInfo pagingInfo = voteItems.get(position);
			int type = pagingInfo.getType();
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder;
			// A recycled view always comes from a row of the same type, so its tagged holder
			// matches the layout. Fields absent from that layout stay null, e.g. no container for
			// type 0 and no avatar for type 4, which the later null checks rely on.
			if (convertView == null) {
				holder = new ViewHolder();
				if (type == 0) {
					convertView = inflater.inflate(R.layout.timeItem, null);
					holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				}else if (type == 1) {
					convertView = inflater.inflate(R.layout.itemWithDate, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
					holder.avatar = (ImageView) convertView.findViewById(R.id.itemAvatar);
					holder.titleText = (TextView) convertView.findViewById(R.id.itemTitle);
					holder.infoText = (TextView) convertView.findViewById(R.id.itemInfo);
					holder.dateText = (TextView) convertView.findViewById(R.id.itemDate);
				}else if (type == 2) {
					convertView = inflater.inflate(R.layout.itemWithSubtitle, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
					holder.avatar = (ImageView) convertView.findViewById(R.id.itemAvatar);
					holder.titleText = (TextView) convertView.findViewById(R.id.itemTitle);
					holder.subText = (TextView) convertView.findViewById(R.id.itemSubtitle);
				}else if (type == 3) {
					convertView = inflater.inflate(R.layout.itemWithAvatar, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
					holder.avatar = (ImageView) convertView.findViewById(R.id.itemAvatar);
					holder.titleText = (TextView) convertView.findViewById(R.id.itemTitle);
				}else if (type == 4) {
					convertView = inflater.inflate(R.layout.itemWithAction, null);
					holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
					holder.subText = (TextView) convertView.findViewById(R.id.itemSubtitle);
					holder.actionText = (TextView) convertView.findViewById(R.id.itemAction);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			PagingInfo pagingInfo = voteItems.get(position);
			if (pagingInfo != null) {
				Contact itemContact = pagingInfo.getPageData();
				if (type == 0) { //设置时间
					long pubTime = pagingInfo.getTimestamp();
					// A zero timestamp shows blank text, which also clears any text left in a
					// recycled row.
					if (pubTime != 0) {
						holder.timeText.setText(formatTime(pubTime)+"");
					}else {
						holder.timeText.setText("");
					}
				}else if (type == 1) {
					if (itemContact != null) {
						holder.titleText.setText(itemContact.getPhone());
						holder.infoText.setText(itemContact.getEmail());
						String pagingTime = CommonUtils.formatDateWithPattern(pagingInfo.getTimestamp(), "MM月dd日");
						holder.dateText.setText(pagingTime);
					}
				}else if (type == 2) {
					if (itemContact != null) {
						holder.titleText.setText(itemContact.getPhone());
					}
				}else if (type == 3) {
					if (itemContact != null) {
						holder.titleText.setText(itemContact.getPhone());
					}
					if (pagingInfo.isLoading()) {
						holder.container.setBackgroundResource(R.drawable.itemLoadingBackground);
					}else {
						holder.container.setBackgroundResource(R.drawable.itemNormalBackground);
					}
				}else if (type == 4) {
					if (itemContact != null) {
						holder.subText.setText(itemContact.getAddress());
						holder.actionText.setText(itemContact.getZip());
						// Type 4 keeps this comment-specific long-click handler because the
						// generic block below skips type 4.
						holder.container.setOnLongClickListener(new CommentDeleteLongClick(this, position));
						holder.actionText.setOnClickListener(new OpenWebLinkClick(this, itemContact));
					}
				}
				
				//添加item内容的点击事件
				if (holder.container != null && type != 0 && type != 4 && itemContact != null) {
					holder.container.setOnLongClickListener(new NoticeDeleteLongClick(this, position));
					holder.container.setOnClickListener(new NotifyItemClick(this, itemContact, pagingInfo));
				}
				
				//设置头像
				if (holder.avatar != null) {
					String faceUrl = null;
					if (itemContact != null) {
						faceUrl = itemContact.getCity();
					}
										
					if (faceUrl != null && !faceUrl.equals("")) {
						imageLoader.displayImage(faceUrl, holder.avatar,
								displayOptions, new AvatarLoadingListener(this, type));
					}else {
						// Resets a recycled avatar to the default colour so an earlier row's image
						// does not remain.
						holder.avatar.setImageResource(R.color.defaultImage);
					}
				}
			}
			return convertView;
		}

	}
	
	
	/**
	 * Runs on the main thread because it is registered without a handler, so appendVote can update
	 * views directly; it acts only when the intent's "data" bundle holds a record under
	 * "interactVote".
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MyApp.actionSystemNotify)) {
				Bundle recordBundle = intent.getBundleExtra("data");
				if (recordBundle != null) {
					ReadingRecord record = (ReadingRecord) recordBundle.getSerializable("interactVote");
	
					if (record != null) {
						appendVote(record);
					}
				}
			}
		}
	}

	/**
	 * Holds each row's views in the convertView tag so getView avoids repeated lookups; it covers
	 * all five layouts.
	 */
	private class ViewHolder {
		private TextView timeText;
		private LinearLayout container;
		private ImageView avatar;
		private TextView titleText;
		private TextView subText;
		private TextView infoText;
		private TextView dateText;
		private TextView actionText;
	}


	/**
	 * Keeps exactly one of emptyLayout and listView visible: the list when voteItems has entries,
	 * otherwise the empty view, including when it is null.
	 */
	private void updateEmptyView() {
		// 更新空视图
		if (voteItems != null && voteItems.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// receiver is null when onCreate redirected to the splash screen, and unregistering a
		// receiver that was never registered would throw.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	/**
	 * 删除数据库中的记录
	 */
	void removeVote(int position) {
		AppDatabase db = new AppDatabase(this);
		db.openDatabase(); // 打开数据库
		db.deleteSystemNotify(position);
		db.closeDatabase(); // 关闭数据库

		// 及时更新itemList集合
		voteItems = loadVotes();
		if (adapter != null) {
			adapter.notifyDataSetChanged(); // 更新消息
			if (voteItems != null && voteItems.size() > 0) {
				listView.setSelection(voteItems.size() - 1);
			}
		}
		// Runs after the reload so that deleting the last record, which leaves voteItems null,
		// shows the empty view.
		updateEmptyView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause and onResume are called as a pair in matching lifecycle methods for
		// the Tencent statistics library.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
