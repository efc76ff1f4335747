/*
 * Activity that lists type-5 system notifies from the local AppDatabase through an inner
 * BaseAdapter that picks one of five row layouts by each entry's type. onCreate sends the user to
 * the splash screen if MyApp's station data is missing. Otherwise it registers a receiver for
 * MyApp.actionSystemNotify, loads the entries, binds the adapter, then marks type-5 notifies read
 * and broadcasts that same action. The adapter reads the shared entries list directly. Broadcasts
 * carrying a ReadingRecord append to that list, and deleteEntry reloads it from the database; each
 * change is followed by notifyDataSetChanged.
 */
package com.galrazo.cn.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class stationActive extends Activity{

	private WindowManager windowManager;
	private TextView titleView;
	private LinearLayout backLayout;
	
	/**
	 * Starts as "00" and is replaced by the "entry" value of the launch bundle, which becomes null
	 * if the bundle lacks that key.
	 */
	private String entry = "00";
	private ListView listView;
	/**
	 * Shared with StationAdapter, which reads it directly. It is null rather than empty when the
	 * database has no type-5 records, and getCount and updateEmptyState both treat null as zero
	 * rows.
	 */
	List<PagingInfo> entries;
	
	private ProgressBar progressBar;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private LinearLayout emptyLayout;
	private StationAdapter adapter;
	/**
	 * Set only by registerStationReceiver, so it stays null when onCreate redirects early;
	 * onDestroy relies on that null check.
	 */
	private MyBroadCastReceiver receiver;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without the global station data the screen is abandoned: the splash activity is started
		// with CLEAR_TOP and this one finishes. The early return skips setContentView,
		// registration and view setup.
		if (MyApp.userStations == null || MyApp.stationViews == null) {
			Log.w("MyWeiBo error", "error");
			Intent intent = new Intent(this, SplashScreenStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_station_active);

		this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		
		MyApp.playing = true;
		// The receiver is registered before initViews, so it is already listening when recordVisit
		// broadcasts the same action at the end of setup.
		this.registerStationReceiver();		
        this.initViews();
		Log.e("电台活动启动完成：", ""+System.currentTimeMillis());
	}
	
	private void initViews()
	{
		this.titleView = (TextView)findViewById(R.id.title_text);
		this.titleView.setText("电台活动");
		
		this.backLayout = (LinearLayout)findViewById(R.id.back_layout);	
		this.listView = (ListView)findViewById(R.id.list_view);

		this.backLayout.setOnClickListener(new CloseStationListener(this));
		
		// The optional "Bundle" extra is only consulted when present and non-empty; otherwise
		// entry keeps "00".
		Bundle bundle = getIntent().getBundleExtra("Bundle");
		if(bundle != null && !bundle.isEmpty())
		{
			entry = (String)bundle.getSerializable("entry");
			if(entry != null){
				entry.equals("00");
			}
		}
		
		this.listView = (ListView) findViewById(R.id.list_view);
		this.emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);

		// Loading is synchronous, so the progress views made visible below are hidden again by
		// setupAdapter within this same call.
		this.entries = this.loadEntries();
		this.progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		this.progressBar.setVisibility(View.VISIBLE);
		this.loadingText = (TextView)findViewById(R.id.loading_text);
		this.loadingText.setVisibility(View.VISIBLE);
		this.loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.initListeners();
		this.setupAdapter();
		// Runs after the adapter is bound, so the list shows the rows as they were loaded before
		// any of them are marked read.
		this.recordVisit();
	}	
	
	/**
	 * Marks every type-5 notify for MyApp.userId as read, then broadcasts actionSystemNotify with
	 * no extras. This activity's own receiver also gets the broadcast, but it returns at its null
	 * "data" bundle check, so no row is appended.
	 */
	private void recordVisit()
	{
		AppDatabase db = new AppDatabase(this);
		db.markNotifyType5Read(MyApp.userId);
		
		Intent intent = new Intent(MyApp.actionSystemNotify);
		this.sendBroadcast(intent);
	}
	
	/**
	 * Registration here must be matched by the unregisterReceiver call in onDestroy.
	 */
	public void registerStationReceiver() {   
        receiver = new MyBroadCastReceiver();   
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyApp.actionSystemNotify); 
        this.registerReceiver(receiver, intentFilter);   
    }
	
	/**
	 * Runs on the main thread, as receivers registered without a handler do, so appendEntry can
	 * touch the adapter and ListView directly. Intents without a "data" bundle, or without a
	 * ReadingRecord under "stationActive" in it, are ignored.
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver {   
		   
        @Override   
        public void onReceive(Context context, Intent intent) {   
            if (intent.getAction().equals(MyApp.actionSystemNotify))
            {
                Bundle bundle = intent.getBundleExtra("data");
                if(bundle == null) return;
                
                ReadingRecord notify = (ReadingRecord)bundle.getSerializable("stationActive");
                if(notify == null) return;
                
                appendEntry(notify);
            }
        }   
    } 
	
	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the superclass back handling.
		super.finish();
	}	
	
	private Date toDate(long milliseconds) {
		return new Date(milliseconds);
	} 
	
	/**
	 * Gives a relative label for times up to 24 hours old and an absolute one otherwise. For
	 * example, 90 minutes ago gives result 5,400,000 ms, so hours = 1 and the label is "1小时前". 30
	 * seconds ago gives hours 0 and minutes 0, which is shown as "1分钟前" rather than zero. Exactly
	 * 24 hours gives "24小时前".
	 */
	private String formatTime(long when)
	{
		String formatTime = "";
		
		long result = System.currentTimeMillis() - when;

        // A negative result, meaning a timestamp in the future, fails the range check and falls
        // through to the absolute date format.
        if(result <= 24 * 60 * 60 * 1000 && result >= 0)
        {
        	long hours = result / (60*60*1000);
        	if(hours > 0)
        		formatTime = hours + "小时前";
        	else if(hours == 0)
        	{
        		// Here hours is 0, so result is under one hour and the modulo leaves it unchanged;
        		// this is simply whole minutes.
        		long minutes = (result % (60*60*1000)) / (60*1000);
        		if(minutes > 0)
        			formatTime = minutes + "分钟前";
        		else if(minutes == 0)
        			formatTime = "1分钟前";
        	}        	
        }
        else{
        	Date time = this.toDate(when);
    		if(time != null)
    		{
    			SimpleDateFormat formater = new SimpleDateFormat("MM-dd HH:mm");
    			// The zone is fixed at GMT+08:00, so the text does not follow the device's time
    			// zone.
    			formater.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    			formatTime = formater.format(time);    			
    		}
        }

		return formatTime;
	}
	
	/**
	 * Returns null, not an empty list, when no type-5 notifies exist. Each call opens a fresh
	 * AppDatabase and closes it before returning.
	 */
	private List<PagingInfo> loadEntries()
	{
		List<PagingInfo> entries = null;
		AppDatabase db = new AppDatabase(this);		
		List<ReadingRecord> notifies = db.getSystemNotifiesByType(5);
		if(notifies != null && notifies.size() > 0)
		{
			entries = AppDatabase.convertNotifies(notifies);
		}
		
		db.closeDatabase();
		return entries;
	}
	
	/**
	 * Wraps the single record in a list so the shared convertNotifies converter can be reused. The
	 * result is added to the existing list, or becomes the list if none was loaded. The view is
	 * refreshed only once the adapter exists.
	 */
	private void appendEntry(ReadingRecord newNotify)
	{
		List<PagingInfo> newEntries = null;
		if(newNotify != null)
		{
			ArrayList<ReadingRecord> notifies = new ArrayList<ReadingRecord>();
			notifies.add(newNotify);
			newEntries = AppDatabase.convertNotifies(notifies);
		}

		// The record produced no displayable entry, so nothing changes and no refresh happens.
		if(newEntries == null || newEntries.size() <= 0) return;
		
		if(this.entries != null)
		{
			if(this.entries.addAll(newEntries))
			{
				if(this.adapter != null)
				{
					this.updateEmptyState();
					this.adapter.notifyDataSetChanged();
					// Scrolls to the newly appended last row. With a single row the list is
					// already showing it, hence the size above one.
					if(entries != null && entries.size() > 1) this.listView.setSelection(entries.size() - 1);
				}
			}
		}
		else{
			this.entries = newEntries;
			if(this.adapter != null)
			{
				this.updateEmptyState();
				this.adapter.notifyDataSetChanged();
				if(entries != null && entries.size() > 1) this.listView.setSelection(entries.size() - 1);
			}
		}
	}
	
	/**
	 * The empty state is set first, so an empty result shows the empty layout. The loading views
	 * are hidden and the list is scrolled to its last row when there is more than one.
	 */
	private void setupAdapter() {
		
		this.updateEmptyState();
		this.progressBar.setVisibility(View.GONE);
		this.loadingText.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.GONE);	

    	this.adapter = new StationAdapter(this);
    	this.listView.setAdapter(this.adapter);
    	if(this.entries != null && this.entries.size() > 1) this.listView.setSelection(entries.size() - 1);
	}
	
	/**
	 * Holds no copy of the data. Every row count and row read goes through the outer entries
	 * field, so any change to that field must be followed by notifyDataSetChanged.
	 */
	class StationAdapter extends BaseAdapter{    
		final stationActive host = stationActive.this;

		private LayoutInflater inflater = null;
		private ImageLoader imageLoader = null;
		private DisplayImageOptions displayOptions = null;
		
		public StationAdapter(Context context)
		{
			super();
	        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.imageLoader = ImageLoader.getInstance();
	        // The same color resource is shown while loading, for an empty URI, and on failure.
	        // getView also uses it directly when an entry has no picture.
	        int defaultRes = R.color.default_image;
    		this.displayOptions = new DisplayImageOptions.Builder()    		// displayOptions控制如何显示下载的图片
    		.showStubImage(defaultRes) 	// 在载入时显示的图片
    		.showImageForEmptyUri(defaultRes) // image连接地址为空时
    		.showImageOnFail(defaultRes)	// 图片加载失败
    		.cacheInMemory(true)			// 设置下载的图片是否缓存在内存中
    		.cacheOnDisc(true) 			// 设置下载的图片是否缓存在SD卡中
    		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)  // 默认设置图片以2的整数次幂缩放
    		.build();
		}		
		
		@Override
		public int getCount() {
			// A null list yields zero rows, which also stops getView and getItemViewType from
			// being called on it.
			return entries == null ? 0 : entries.size();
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
		public int getItemViewType(int position)
		{
			// The value must lie in 0..4 to match getViewTypeCount and the layouts getView knows
			// about, because ListView indexes its recycler by this number.
			return entries.get(position).getType();
		}

		@Override
		public int getViewTypeCount(){
			return 5;
		}
		
        /**
         * Builds a ViewHolder and inflates the layout for the row's type the first time a view is
         * created, storing the holder as the view's tag. Recycled views come back with the same
         * type, so the cached holder matches the layout and only the binding below runs again.
         */
        @Override	
		public View getView(int position, View view, ViewGroup parent) {
			
			Log.w("systemAnnounce getView ", "" + position);
			int type = this.getItemViewType(position);
			ViewHolder holder = null;
			if(view == null)
			{
				holder = new ViewHolder();
				if(type == 0)
				{
					view = inflater.inflate(R.layout.item_station_time, null);
					holder.titleText = (TextView)view.findViewById(R.id.item_title);
				}
				else if(type == 1)
				{
					view = inflater.inflate(R.layout.item_station_dated, null);
					holder.container = (LinearLayout)view.findViewById(R.id.item_container);
					holder.avatar = (ImageView)view.findViewById(R.id.item_avatar);
					holder.nameText = (TextView)view.findViewById(R.id.item_name);
					holder.timeText = (TextView)view.findViewById(R.id.item_time);
					holder.dateText = (TextView)view.findViewById(R.id.item_date);
				}
				else if(type == 2)
				{
					view = inflater.inflate(R.layout.item_station_text, null);
					holder.container = (LinearLayout)view.findViewById(R.id.item_container);
					holder.avatar = (ImageView)view.findViewById(R.id.item_avatar);
					holder.nameText = (TextView)view.findViewById(R.id.item_name);
					holder.contentText = (TextView)view.findViewById(R.id.item_content);
				}
				else if(type == 3)
				{
					view = inflater.inflate(R.layout.item_station_plain, null);
					holder.container = (LinearLayout)view.findViewById(R.id.item_container);
					holder.avatar = (ImageView)view.findViewById(R.id.item_avatar);
					holder.nameText = (TextView)view.findViewById(R.id.item_name);
				}
				else if(type == 4)
				{
					view = inflater.inflate(R.layout.item_station_link, null);
					holder.container = (LinearLayout)view.findViewById(R.id.item_container);
					holder.contentText = (TextView)view.findViewById(R.id.item_content);
					holder.countText = (TextView)view.findViewById(R.id.item_count);
				}
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)view.getTag();
			}	
			
			PagingInfo entry = entries.get(position);
			// A null entry returns the view without binding any fields.
			if(entry == null) return view;
			
			Contact contact = entry.getPageData();
			if(type == 0)
			{
				long timestamp = entry.getTimestamp();
				// A zero timestamp is treated as absent and clears the header text, so a recycled
				// header never shows a stale time.
				if(timestamp != 0L)
					holder.titleText.setText(formatTime(timestamp));
				else
					holder.titleText.setText("");
			}
			else if(type == 1)
			{		
				if(contact != null)
				{
					holder.nameText.setText(contact.getPhone());
					holder.timeText.setText(contact.getEmail());
					// Shows only the month and day of the entry's timestamp, for example "03月07日".
					String shotDate = CommonUtils.formatDateWithPattern(entry.getTimestamp(), "MM月dd日");
					holder.dateText.setText(shotDate);
				}
			}
			else if(type == 2)
			{		
				if(contact != null)
				{
					holder.nameText.setText(contact.getPhone());
				}
			}
			else if(type == 3)
			{	
				if(contact != null)
				{
					holder.nameText.setText(contact.getPhone());
				}
				// The entry's loading flag chooses between the marked and the normal background.
				// The background is set on every bind, so recycled rows are reset.
				if(entry.isLoading())
					holder.container.setBackgroundResource(R.drawable.item_bg_marked);
				else
					holder.container.setBackgroundResource(R.drawable.item_bg_normal);
			}
			else if(type == 4)
			{
				if(contact != null)
				{
					holder.contentText.setText(contact.getAddress());
					holder.countText.setText(contact.getZip());
					// Type 4 gets its own long-click listener and a link listener on the count
					// text, built with the contact. That is why the shared listener block below
					// excludes type 4.
					holder.container.setOnLongClickListener(new StationLongClickListener(this, position));
					holder.countText.setOnClickListener(new OpenWebLinkListener(this, contact));
				}
			}
			
			// Types 1 to 3 get a long-click listener and a click listener. They are recreated on
			// every bind, so the position and contact they hold always match the row currently
			// shown. Type 0 has no container.
			if(holder.container != null && type != 0 && type != 4 && contact != null)
			{
				holder.container.setOnLongClickListener(new StationItemLongClickListener(this, position));
				holder.container.setOnClickListener(new NotifyItemClickListener(this, contact, entry));
			}
			
	        if(holder.avatar != null)
	        {	
	        	String pic = null;
	        	if(contact != null)
	        	{
	        		// The contact's city field is used as the avatar image URI.
	        		pic = contact.getCity();
	        	}
	            if(pic != null && !pic.equals(""))
	            {
	            	imageLoader.displayImage(pic, holder.avatar, this.displayOptions, new StationImageLoadingListener(this, type));
	            }
	            else
	            {
	            	holder.avatar.setImageResource(R.color.default_image);
	            }
	        }
			
			return view;
		}  
    }  

	/**
	 * Only the fields found by the inflated layout are set and the rest stay null. For example,
	 * avatar is null for types 0 and 4, which the avatar check in getView relies on.
	 */
	private class ViewHolder
	{
		private LinearLayout container;
		private TextView titleText;
		private ImageView avatar;
		private TextView nameText;
		
		private TextView timeText;
		private TextView dateText;
		private TextView contentText;
		private TextView countText;
	}

	private void initListeners() {
		
	}
	
	/**
	 * Shows the empty layout and hides the list when entries is null or empty; otherwise the
	 * reverse.
	 */
	private void updateEmptyState() {
		if ((this.entries != null) && (this.entries.size() != 0)) {
			this.emptyLayout.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
		} 
		else {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// receiver is null when onCreate redirected to the splash screen before registering.
		if(this.receiver != null)
		{
			this.unregisterReceiver(this.receiver);
		}
        super.onDestroy();
    }
	
	/**
	 * Deletes the notify with this id, then reloads the whole list from the database instead of
	 * removing it in place, so row positions are rebuilt from the stored order. The list then
	 * scrolls to its last row, and the empty state is updated afterwards in case that was the last
	 * entry.
	 */
	void deleteEntry(int id)
	{
		AppDatabase db = new AppDatabase(this);
		db.openDatabase();
		db.deleteSystemNotify(id);
		db.closeDatabase();
		
		this.entries = this.loadEntries();
		if(this.adapter != null)
		{
			adapter.notifyDataSetChanged();
			if(entries != null && entries.size() > 0) this.listView.setSelection(entries.size() - 1);
		}
		this.updateEmptyState();
	}
}
