/*
 * Shows the current user's system notifications (database records of type 4) in a ListView, marks
 * them all read on entry, and keeps the list current from a broadcast. onCreate either sends the
 * user back to the splash screen, or registers the receiver, builds the views and marks records
 * read. initViews loads the list into the shared notifyList field. The adapter, appendNotification
 * (the receiver path) and deleteNotification all read or replace that field, and each change is
 * followed by notifyDataSetChanged, a visibility update and a jump to the last row. Each row is
 * drawn with one of five layouts, chosen from the item's type.
 */
package com.galrazo.cn.weibo;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SystemNotification extends Activity {
	
	private ListView listView;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private LinearLayout emptyLayout;
	private LinearLayout footerLayout;
	private NotificationAdapter adapter;
	private TextView loadingText;
	private MyBroadCastReceiver receiver;
	/**
	 * Shared by the adapter and every update path. Null and empty both mean no notifications, and
	 * the adapter reports zero rows for null.
	 */
	List<PagingInfo> notifyList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this app-level state the screen restarts from the splash screen. On that path no
		// receiver is registered, which is why onDestroy checks receiver for null.
		if(MyApp.userStations == null || MyApp.stationViews == null){
			Intent intent =new Intent(this, SplashScreenStart.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
		} else {
		
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 setContentView(R.layout.system_notification);
			 MyApp.playing = true;
			 // The receiver is registered before markAllRead sends its broadcast, so this activity
			 // also receives that broadcast. It carries no "data" bundle, so onReceive ignores it.
			 registerBroadcast();
			 initViews();
			//当前用户所有系统通知设置为已阅读
			markAllRead();
		}
	}
	
	public void registerBroadcast(){
		receiver = new MyBroadCastReceiver();
		// Only actionSystemNotify broadcasts reach the receiver, and it stays registered until
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyApp.actionSystemNotify);
		registerReceiver(receiver, intentFilter);
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.system_notify_list_view);
		// Loading happens synchronously here, and setupAdapter hides the loading views again
		// before initViews returns.
		notifyList = loadNotifications();
		
		progressBar = (ProgressBar)findViewById(R.id.son_loading_icon);
		progressBar.setVisibility(View.VISIBLE);
		
		loadingText = (TextView) findViewById(R.id.son_loading_txt);
		loadingText.setVisibility(View.VISIBLE);
		
		loadingLayout = (LinearLayout) findViewById(R.id.son_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		emptyLayout = (LinearLayout) findViewById(R.id.son_empty_layout);
		footerLayout = (LinearLayout) findViewById(R.id.son_footer_layout);
		footerLayout.setOnClickListener(new SystemNotificationFinishListener(this));
		onEmptyHook();
		
		setupAdapter();
	} 
	
	private void markAllRead(){
		AppDatabase database = new AppDatabase(SystemNotification.this);
		// Marks the user's type-4 records read in the database, then broadcasts actionSystemNotify
		// with no extras. Receivers that expect a "data" bundle, such as this activity's, skip
		// that broadcast.
		database.markNotifyType4Read(MyApp.userId);
		
		Intent intent = new Intent(MyApp.actionSystemNotify);
		sendBroadcast(intent);
	}
	
	private void onEmptyHook(){
	}
	
	private void updateListVisibility(){
		if(notifyList == null || notifyList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setupAdapter(){
		
		updateListVisibility();
		
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		
		adapter = new NotificationAdapter(this);
		listView.setAdapter(adapter);
		
		// Jumps to the last row. With a single item the list already shows it, so the jump is
		// skipped.
		if(notifyList != null && notifyList.size() > 1 ){
			listView.setSelection(notifyList.size() - 1);
		}
		
	}
	
	private void appendNotification(ReadingRecord record){
		
		List<PagingInfo> newList =null;
		if(record != null){
			// Wraps the single record in a list so that the same convertNotifies used for a full
			// load turns it into rows.
			ArrayList<ReadingRecord> recList = new ArrayList<ReadingRecord>();
			recList.add(record);
			newList = AppDatabase.convertNotifies(recList);
		}
		if( newList != null && newList.size() > 0){
			// An existing list is extended in place; when the load found nothing, the converted
			// list replaces the null field. The adapter reads the field directly, so
			// notifyDataSetChanged is enough in both cases. Nothing is refreshed before
			// setupAdapter has created the adapter.
			if(notifyList !=null){
				if( notifyList.addAll(newList) ){
					if(adapter != null ){
						updateListVisibility();
						adapter.notifyDataSetChanged();
						if(notifyList != null && notifyList.size() > 1 ){
							listView.setSelection(notifyList.size() - 1);
						}
					}
				}
			} else {
				notifyList = newList;
				if(adapter != null){
					updateListVisibility();
					adapter.notifyDataSetChanged();
					if(notifyList != null && notifyList.size() > 1 ){
						listView.setSelection(notifyList.size() - 1);
					}
				}
			}
			
		}
	}
	
	private List<PagingInfo> loadNotifications(){
		AppDatabase database = new AppDatabase(this);
		
		// Only type 4 records are read. A null or empty result leaves list null, which the other
		// methods treat as an empty screen.
		List<ReadingRecord> notifystList = database.getSystemNotifiesByType(4);//系统通知
		List<PagingInfo> list = null;
		if(notifystList != null && notifystList.size() > 0){
			list = AppDatabase.convertNotifies(notifystList);
		}
		
		database.closeDatabase();
		return list;
	}
	
	@Override
	protected void onDestroy() {
		// receiver is null when onCreate took the splash-screen path, and unregistering a receiver
		// that was never registered throws.
		if(receiver != null ){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	private Date toDate(long time){
		Date date = new Date(time);
		return date;
	}
	
	
	/**
	 * Turns an epoch-millisecond timestamp into text. Within the last 24 hours it gives hours ago,
	 * or minutes ago when under an hour, and anything under a minute shows as 1 minute. Older or
	 * future times fall back to "MM-dd HH:mm".
	 */
	private String formatTime(long postTime) {
		String formatedDate = "";
		long duration = System.currentTimeMillis() - postTime;
		if(duration <= 24 * 60 * 60 * 1000 && duration >= 0 ) {
			// Example: a post 90 minutes old has duration 5,400,000, so hours = 1 and the text is
			// 1 with the hours-ago suffix. At 30 minutes hours = 0, and minutes = 1,800,000 /
			// 60,000 = 30.
			long hours = duration / (60 * 60 * 1000); 
			if(hours > 0){
				formatedDate = hours + "小时前";
			} else if(hours == 0){
				long minutes = (duration % (60 * 60 * 1000)) / (60 * 1000);
				if(minutes > 0 ){
					formatedDate = minutes+ "分钟前";
				} else if( minutes == 0){
					formatedDate = "1分钟前";
				}
			}
		} else {
			Date published =toDate(postTime);
			if(published != null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
				// The zone is fixed at UTC+8, so the text does not depend on the device's zone.
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
				formatedDate = dateFormat.format(published);
			}
		}
		return formatedDate;
		
	}
	
	/**
	 * Deletes one record by mid, then reloads the full type-4 list instead of removing a single
	 * row. Unlike the other update paths, it jumps to the last row whenever the list is non-empty.
	 */
	void deleteNotification(int mid){
		
		AppDatabase database= new AppDatabase(this);
		database.openDatabase();
		
		database.deleteSystemNotify(mid);
		
		database.closeDatabase();
		notifyList = loadNotifications();
		if(adapter != null ){
			adapter.notifyDataSetChanged();
			if(notifyList != null && notifyList.size() > 0 ){
				listView.setSelection(notifyList.size() - 1);
			}
		}
		updateListVisibility();
	}
	
	
	/**
	 * Caches the row views of one layout. Only fields present in that layout are set and the rest
	 * stay null, which the container and avatar null checks in getView rely on.
	 */
	private class ViewHolder{
		private TextView timeView;
		private ImageView avatarView;
		private TextView nameView;
		private TextView descView;
		private TextView actionView;
		private TextView contentView;
		private TextView dateView;
		private LinearLayout container;
	}
	
	/**
	 * Reads the outer notifyList on every call, so replacing or growing that field and then
	 * calling notifyDataSetChanged is how rows update.
	 */
	class NotificationAdapter extends BaseAdapter{
		
		final SystemNotification activity = SystemNotification.this;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;
		private ImageLoader imageLoader;

		public NotificationAdapter(Context context){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
			// The same loading color serves as placeholder, missing-URL image and failure image.
			// Images are cached in memory and on disk and decoded with power-of-two sampling.
			int resId = R.color.loading;
			
			displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
			
		}

		@Override
		public int getCount() {
			return notifyList == null ? 0 : notifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return notifyList.get(position);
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
			// ListView recycles views per type, so getType must return 0 to 4, matching
			// getViewTypeCount and the TYPE_ constants in getView.
			PagingInfo thread = notifyList.get(position);
			return thread.getType();
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// These values must match what PagingInfo.getType returns; a type outside them gets no
			// layout in the inflation branch.
			final int TYPE_HEADER = 0;
			final int TYPE_BLOG   = 1;
			final int TYPE_ALBUM  = 2;
			final int TYPE_ACTIVITY = 3;
			final int TYPE_SYSTEM = 4;
			
			View view = null;
			ViewHolder viewHolder = null;
			int type = getItemViewType(position);
			// A recycled convertView comes from a row of the same view type, so its tagged holder
			// matches the layout being filled.
			if(convertView == null) {
				viewHolder = new ViewHolder();
				
				if(type == TYPE_HEADER){
					view = inflater.inflate(R.layout.system_notific_item_header,null);
					viewHolder.timeView = (TextView) view.findViewById(R.id.son_item_pre_timer);
				} else if(type == TYPE_BLOG){
					view = inflater.inflate(R.layout.system_notific_item_blog,null);
					viewHolder.container = (LinearLayout) view.findViewById(R.id.son_i_content);
					viewHolder.avatarView = (ImageView) view.findViewById(R.id.son_i_avatar);
					viewHolder.nameView = (TextView) view.findViewById(R.id.son_i_nick_name);
					viewHolder.descView = (TextView) view.findViewById(R.id.son_i_description);
					viewHolder.dateView = (TextView) view.findViewById(R.id.son_i_pubtime);
				} else if(type == TYPE_ALBUM ){
					view = inflater.inflate(R.layout.system_notific_item_album,null);
					viewHolder.container = (LinearLayout) view.findViewById(R.id.son_i_content);
					viewHolder.avatarView = (ImageView) view.findViewById(R.id.son_i_avatar);
					viewHolder.nameView = (TextView) view.findViewById(R.id.son_i_nick_name);
					viewHolder.contentView = (TextView) view.findViewById(R.id.son_i_content_text);
				} else if(type == TYPE_ACTIVITY){
					view = inflater.inflate(R.layout.system_notific_item_activity, null);
					viewHolder.container = (LinearLayout) view.findViewById(R.id.son_i_content);
					viewHolder.avatarView = (ImageView) view.findViewById(R.id.son_i_avatar);
					viewHolder.nameView = (TextView) view.findViewById(R.id.son_i_nick_name);
				} else if(type == TYPE_SYSTEM){
					view = inflater.inflate(R.layout.system_notific_item_system, null);
					viewHolder.container = (LinearLayout) view.findViewById(R.id.son_i_content);
					viewHolder.contentView = (TextView) view.findViewById(R.id.son_i_content_text);
					viewHolder.actionView = (TextView) view.findViewById(R.id.son_i_action);
				}
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
				view = convertView;
			}
			
			// Listeners are set again on every bind because the same row view can be reused for
			// another position and notification.
			PagingInfo pageObj = notifyList.get(position);
			if(pageObj != null ){
				Contact notify = pageObj.getPageData();
				// Header rows show only a relative time, or nothing when the timestamp is 0.
				if(type == TYPE_HEADER ){
					
					long ts = pageObj.getTimestamp();
					if(ts != 0){
						viewHolder.timeView.setText(formatTime(ts)+"");
					} else {
						viewHolder.timeView.setText("");
					}
					
				} else if(type == TYPE_BLOG ){
					
					if(notify != null){
						// Contact getters are reused as row fields: getPhone is the name, getEmail
						// the description, and the timestamp becomes a month-day date.
						viewHolder.nameView.setText(notify.getPhone());
						viewHolder.descView.setText(notify.getEmail());
						String formatedPubDate = CommonUtils.formatDateWithPattern(pageObj.getTimestamp(), "MM月dd日");
						viewHolder.dateView.setText(formatedPubDate);
					}
				} else if(type == TYPE_ALBUM) {
					if(notify != null){
						viewHolder.nameView.setText(notify.getPhone());
					}
				} else if(type == TYPE_ACTIVITY){
					if(notify != null){
						viewHolder.nameView.setText(notify.getPhone());
					}
					// Activity rows get a light blue background while pageObj.isLoading() is true.
					if(pageObj.isLoading()){
						viewHolder.container.setBackgroundResource(R.drawable.list_bk_light_blue);
					} else {
						viewHolder.container.setBackgroundResource(R.drawable.togglegroupbutton_bg);
					}
				} else if(type == TYPE_SYSTEM){
					if(notify != null){
						// System rows show getAddress as content and getZip as the action text.
						// Tapping the action goes to NotifyOpenWebListener, and a long press on
						// the row goes to DeleteLongClickListener with this position.
						viewHolder.contentView.setText(notify.getAddress());
						viewHolder.actionView.setText(notify.getZip());
						viewHolder.actionView.setOnClickListener(new NotifyOpenWebListener(this, notify));
						viewHolder.container.setOnLongClickListener(new DeleteLongClickListener(this, position));
					}
					
				}
				//container层
				if(viewHolder.container != null && type != TYPE_HEADER  && type != TYPE_SYSTEM){
					if(notify != null){
						viewHolder.container.setOnLongClickListener(new ItemDeleteLongClickListener(this, position));
						viewHolder.container.setOnClickListener(new NotificationItemClickListener(this, notify, pageObj));
					}
				} 
				if(viewHolder.avatarView != null ){
					String url = null;
					
					if(notify != null){
						// getCity holds the avatar URL. A null or empty URL shows the loading
						// color directly without calling the loader.
						url = notify.getCity();
					}
					
					if ( url != null && !url.equals("")) {
						imageLoader.displayImage(url, viewHolder.avatarView,displayOptions,new AvatarLoadListener(this,type));
					} else {
						viewHolder.avatarView.setImageResource(R.color.loading);
					}
				}
			}
			
			return view;
		}
		
	}
	
	
	public class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a ReadingRecord sent as Serializable "systemNotify" inside a "data" bundle is
			// appended; other broadcasts with this action are dropped. This receiver runs on the
			// main thread, so appendNotification can touch views directly.
			if(intent.getAction().equals(MyApp.actionSystemNotify)) {
				Bundle bundle = intent.getBundleExtra("data");
				if(bundle != null){
					
					ReadingRecord record = (ReadingRecord) bundle.getSerializable("systemNotify");
					if(record != null){
						appendNotification(record);
					}
				}
			}
		}
		
	}
}
